package com.quavafen.wallpaper.model.bean.resp;

import java.io.Serializable;

/**
 * 间隔次数配置
 */
public class RespAdInterval implements Serializable {

    private int materialPage = 5;
    private int materialShow = 4;
    private int callSet = 1;
    private int lockSet = 1;
    private int desktopSet = 2;

    public int getMaterialPage() {
        return materialPage;
    }

    public void setMaterialPage(int materialPage) {
        this.materialPage = materialPage;
    }

    public int getMaterialShow() {
        return materialShow;
    }

    public void setMaterialShow(int materialShow) {
        this.materialShow = materialShow;
    }

    public int getCallSet() {
        return callSet;
    }

    public void setCallSet(int callSet) {
        this.callSet = callSet;
    }

    public int getLockSet() {
        return lockSet;
    }

    public void setLockSet(int lockSet) {
        this.lockSet = lockSet;
    }

    public int getDesktopSet() {
        return desktopSet;
    }

    public void setDesktopSet(int desktopSet) {
        this.desktopSet = desktopSet;
    }
}
