/*
 * Handles logout for any MineSettingView. logout sends an empty JSON body through UserApi. On
 * success it saves an empty token and posts a LoginEvent on EventBus before notifying the view.
 * Both callbacks skip the view when destroyed is set or the view is null. The token write and
 * event post still run in that case. The lifecycle hooks are empty.
 */
package com.quavafen.weather.module.mineSetting;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.stepaward.business.account.AccountManager;
import com.quavafen.stepaward.business.event.LoginEvent;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.api.UserApi;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.weather.application.StepGiftApplication;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SettingMinePresenter extends BasePresenter<MineSettingView> {
    /**
     * Created in the constructor with the same context passed to the presenter.
     */
    private UserApi apiClient;

    public SettingMinePresenter(Context context, MineSettingView view) {
        super(context, view);
        apiClient = new UserApi(context);
    }

    public void logout() {
        if (apiClient == null) {
            return;
        }
        apiClient.logOut(new JSONObject(), new NetworkResultHelper<Object>() {
            @Override
            public void onSuccess(Object userGold) {
                // Runs before the view check, so the stored account state and other EventBus
                // subscribers are updated even when the screen that started logout is gone.
                AccountManager.saveToken(StepGiftApplication.getAppContext(), "");
                EventBus.getDefault().post(new LoginEvent(4));
                if (destroyed || view == null) return;
                view.onLogoutSuccess();
            }

            @Override
            public void onFail(CommonServerError error) {
                if (destroyed || view == null) return;
                // Shows the server's message when it has one; a null error and an empty message
                // both fall back to the fixed string.
                view.showToast(error == null || TextUtils.isEmpty(error.getMsg()) ? "" : error.getMsg());
            }
        });
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
