package com.quavafen.weather.module.setting;

public interface SettingView {
    void showToast(String msg);

    void onLogoutSuccess();
}
