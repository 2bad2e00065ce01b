package com.quavafen.weather.module.dialog.sign;

import android.content.Context;

/**
 * 签到弹窗的展示条件：开屏广告不在展示（canShow）、启动页已关闭（signShown）、当前在签到相关 tab
 */
public class SignDialogManager {

    private static volatile SignDialogManager instance;

    private boolean canShow = true;
    private boolean signShown;
    private boolean signTabSelected;

    private SignDialogManager() {
    }

    public static SignDialogManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SignDialogManager.class) {
                if (instance == null) {
                    instance = new SignDialogManager();
                }
            }
        }
        return instance;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public void setSignShown(boolean signShown) {
        this.signShown = signShown;
    }

    public void setSignTabSelected(boolean signTabSelected) {
        this.signTabSelected = signTabSelected;
    }

}
