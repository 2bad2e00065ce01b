/*
 * View contract for SettingActivity; extending MineSettingView lets SettingMinePresenter drive it.
 */
package com.quavafen.weather.module.setting;

import com.quavafen.weather.module.mineSetting.MineSettingView;

public interface SettingView extends MineSettingView {
    void showToast(String msg);

    void onLogoutSuccess();
}
