/*
 * Callbacks for the main screen. They deliver the tabs with their background style, upgrade info,
 * the tab load result and guide reward info, and carry refresh and tab-enabling requests.
 */
package com.quavafen.weather.module.main.view;

import com.quavafen.stepaward.business.net.bean.guide.GuideRewardInfo;
import com.quavafen.weather.module.main.bean.MainTabBean;
import com.quavafen.weather.module.main.bean.UpgradeApp;

import java.util.List;

public interface MainViewCallback {

    void showTabs(List<MainTabBean> bottomTabs, boolean isWhiteBackground);

    void onUpgrade(UpgradeApp result);

    void onTabsResult(boolean isSuccess, String msg);

    void onRefresh();

    void setTabsEnabled(boolean allow);

    void onGuideReward(GuideRewardInfo result);
}
