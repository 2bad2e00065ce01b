/*
 * Callbacks through which LoginPresenter reports an account choice, login success, invite
 * information or an error message; the presenter makes none after its onDestroy.
 */
package com.quavafen.weather.module.login.view;

import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.weather.module.login.SelectDeviceBean;

public interface LoginView {

    // 显示选择账号弹窗
    void showDeviceSelection(SelectDeviceBean data);

    // 登录成功
    void onLoginSuccess();

    //显示绑定邀请信息
    void showInviteResponse(LoginResultBean.CheckInviteResponse response);

    // 错误信息
    void showError(String errorInfo);
}
