package com.quavafen.wallpaper.model.bean;

/**
 * One row of the permission repair list: the permission's id, icon, name and whether it is
 * granted.
 */
public class PermissionItemInfo {
    private int permissionId;
    private int resId;
    private String name;
    private boolean granted;

    public int getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(int permissionId) {
        this.permissionId = permissionId;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }
}
