package com.quavafen.weather.module.mine.view;

import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;

/**
 * 我的页面
 */
public interface MineView {

    void onDataRefreshed();

    void onUserInfoLoaded(UserInfo userInfo);

    void onAmountChanged(float totalMoney, int moneyForOneDollar, int canWithdrawAmount);

    void onLogout();

    void onWithdrawConfigLoaded(WithdrawConfig withdrawConfig);

    void showToast(String msg);

    void showMessage(String title, String msg);

    void showAlert(String title, String msg);

    void showLoading();

    void hideLoading();
}
