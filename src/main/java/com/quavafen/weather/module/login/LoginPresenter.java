/*
 * Runs WeChat login for a LoginView. loginWithWechat first asks the server whether the openid maps
 * to several accounts, then either logs in with the stored parameters or hands an account list to
 * the view; changeToken then switches to the chosen account. Login and account switching save the
 * token through AccountManager and post LoginEvent 3 on the default EventBus, while logout saves
 * an empty token and posts event 4. Every view call is guarded by the destroyed flag, but saving
 * tokens and posting events are not.
 */
package com.quavafen.weather.module.login;

import android.content.Context;

import com.quavafen.stepaward.business.account.AccountManager;
import com.quavafen.stepaward.business.event.LoginEvent;
import com.quavafen.stepaward.business.presenter.Presenter;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.api.UserApi;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.account.CheckManyUserDto;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.weather.application.StepGiftApplication;
import com.quavafen.weather.module.login.view.LoginView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter implements Presenter {

    private LoginView view;
    private UserApi client;

    /**
     * Set only by onDestroy. Callbacks read it so that responses arriving after destruction skip
     * the view, which is null by then.
     */
    private boolean destroyed;

    public LoginPresenter(Context context, LoginView view) {
        this.view = view;
        this.client = new UserApi(context);

    }

    @Override
    public void onResume() {


    }

    /**
     * Built by loginWithWechat and read later by loginWithParams when the multi-account check
     * returns 0. A second loginWithWechat call before that response replaces it.
     */
    private JSONObject loginParams;
    // 微信登录：先判断该微信是否对应多个账号
    public void loginWithWechat(String openId, String openUid, String headImg, String nickName) {

        // Two request bodies are built: this full login payload, wrapped under "data" in
        // loginParams, and a smaller one holding only the openid for the multi-account check.
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("loginType", 1);
            dataJson.put("wxAvatarUrl", headImg);
            dataJson.put("wxNickName", nickName);
            dataJson.put("wxOpenid", openId);
            dataJson.put("wxUnionid", openUid);

            loginParams = new JSONObject();
            loginParams.put("data", dataJson);

            try {
                JSONObject envRequest = new JSONObject();
                JSONObject environmentDataJson = new JSONObject();
                environmentDataJson.put("wxOpenid", openId);
                envRequest.put("data", environmentDataJson);

                client.checkManyUser(envRequest, new NetworkResultHelper<CheckManyUserDto>() {
                    @Override
                    public void onSuccess(CheckManyUserDto object) {
                        handleCheckResult((CheckManyUserDto) object);
                    }

                    // Only an isManyUser of exactly 0 logs in directly; any other value, such as 1
                    // or 2, shows the account picker instead.
                    public void handleCheckResult(CheckManyUserDto result) {

                        // 无多个账号-直接登录
                        if (result.getIsManyUser() == 0) {
                            loginWithParams();

                            // 有多个账号-显示选择弹窗
                        } else {
                            // Pairs the server's account list with the nickname and openid passed
                            // to this call, so the picker has what changeToken needs.
                            SelectDeviceBean data = new SelectDeviceBean(
                                    result.getUserMessageDtos(), nickName, openId);
                            if (!destroyed) {
                                view.showDeviceSelection(data);
                            }
                        }
                    }

                    @Override
                    public void onFail(CommonServerError error) {
                        if (!destroyed) {
                            // A null error falls back to a fixed message rather than calling
                            // getMsg; the other failure callbacks follow the same pattern.
                            view.showError(error == null ? "出错了，请稍后再试" : error.getMsg());
                        }
                    }
                });
            } catch (Exception e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 使用保存的登录参数登录
    private void loginWithParams() {

        try {
            client.login(loginParams, new NetworkResultHelper<LoginResultBean>() {
                @Override
                public void onSuccess(LoginResultBean object) {
                    handleLoginResult((LoginResultBean) object);
                }

                public void handleLoginResult(LoginResultBean resultBean) {
                    // The token is saved and the event is posted before the destroyed check, so a
                    // login that completes after onDestroy still stores the account.
                    AccountManager.saveToken(StepGiftApplication.getAppContext(), resultBean.getToken());

                    // 登录成功后发送登录事件
                    EventBus.getDefault().post(new LoginEvent(3, resultBean));

                    if (!destroyed) {
                        // A non-null invite response whose code is not 1 (for example 0) goes to
                        // showInviteResponse instead of onLoginSuccess; a null response or code 1
                        // counts as plain success.
                        if (resultBean.getCheckInviteResponse() != null && resultBean.getCheckInviteResponse().getCode() != 1) {
                            view.showInviteResponse(resultBean.getCheckInviteResponse());
                        } else {
                            view.onLoginSuccess();
                        }
                    }
                }

                @Override
                public void onFail(CommonServerError error) {
                    if (!destroyed) {
                        view.showError(error == null ? "出错了，请稍后再试" : error.getMsg());
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    // 切换到选中的账号登录
    public void changeToken(final String token, String openId) {

        // Sends the chosen account's token and the openid under "data".
        JSONObject dataJson = new JSONObject();
        try {
            JSONObject nestedData = new JSONObject();
            nestedData.put("changeToken", token); // 要切换的账号 token
            nestedData.put("wxOpenid", openId); // 当前登录的微信openId
            dataJson.put("data", nestedData);

            client.selectUser(dataJson, new NetworkResultHelper<Object>() {

                @Override
                public void onSuccess(Object data) {

                    // Saves the token passed in rather than anything from the response, and builds
                    // the event's LoginResultBean locally from 0 and that token.
                    AccountManager.saveToken(StepGiftApplication.getAppContext(), token);

                    // 登录成功后发送登录事件
                    EventBus.getDefault().post(new LoginEvent(3, new LoginResultBean(0, token)));
                    if (!destroyed) {
                        view.onLoginSuccess();
                    }
                }

                @Override
                public void onFail(CommonServerError error) {
                    if (!destroyed) {
                        view.showError(error == null ? "出错了，请稍后再试" : error.getMsg());
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Setting the flag before clearing the view lets every callback guard check the flag
        // instead of testing the view for null.
        destroyed = true;
        view = null;
    }

    @Override
    public void onPause() {

    }

    public void logout() {
        JSONObject data = new JSONObject();
        // Sends an empty JSON body; only a successful response changes any state.
        client.logOut(data, new NetworkResultHelper() {
            @Override
            public void onSuccess(Object object) {
                // As in login, the token is cleared and the event posted even when destroyed.
                AccountManager.saveToken(StepGiftApplication.getAppContext(),"");
                EventBus.getDefault().post(new LoginEvent(4));

            }

            @Override
            public void onFail(CommonServerError error) {
                if(destroyed){

                }else{

                }
            }
        });

    }
}
