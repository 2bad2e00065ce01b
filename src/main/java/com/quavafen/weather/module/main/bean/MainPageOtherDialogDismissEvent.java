package com.quavafen.weather.module.main.bean;

/**
 * 首页其他弹窗能否展示：false 时启动广告页正在展示，true 时可以展示
 */
public class MainPageOtherDialogDismissEvent {

    private final boolean dismissed;

    public MainPageOtherDialogDismissEvent(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public boolean isDismissed() {
        return dismissed;
    }
}
