package com.quavafen.weather.module.withdraw;

import com.xmiles.sceneadsdk.web.WebViewContainer;

/**
 * description ：提现回调
 */
public interface WithdrawCallback extends WebViewContainer {

    /**
     * 提现成功回调
     */
    void onWithdrawSuccess(float amount, String orderNo, long time);

    /**
     * 登录
     */
    void login();

    /**
     * 获取提现成功参数
     */
    String getSuccessParams();

    /**
     * 拨打电话
     */
    void dialPhone(String phone);

    /**
     * 打开签到页面
     */
    void openSignPage();
}
