package com.quavafen.weather.module.mineSetting;

import com.quavafen.stepaward.business.activity.ActivityView;

public interface MineSettingView extends ActivityView {
    void showToast(String msg);

    void onLogoutSuccess();
}
