package com.test.rommatch.entity;

/**
 * One call-show permission of the repair lists: id (1 float window, 2 call notifications, 3 auto
 * start, 31 write settings, 32 lock-screen display, 100 background popup), title, icon and state
 * (1 open, 2 requesting, 3 not open; 0 until first checked).
 */
public class AutoPermission {
    public static final int STATE_OPEN = 1;
    public static final int STATE_REQUESTING = 2;
    public static final int STATE_NOT_OPEN = 3;

    private final int permissionId;
    private String title;
    private int icon;
    private int state;

    public AutoPermission(int permissionId) {
        this.permissionId = permissionId;
    }

    public int getPermissionId() {
        return permissionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isOpen() {
        return state == STATE_OPEN;
    }
}
