/*
 * Callbacks a presenter uses to report logout results to a settings screen.
 */
package com.quavafen.weather.module.mineSetting;

import com.quavafen.stepaward.business.activity.IBaseView;

public interface MineSettingView extends IBaseView {
    void showToast(String msg);

    void onLogoutSuccess();
}
