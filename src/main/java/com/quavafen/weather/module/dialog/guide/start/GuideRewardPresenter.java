/*
 * Fetches the current user's info over the network and hands it to a GuideRewardView. A caller
 * builds it with a context and a view, then calls fetchUserInfo. A success reaches the view's
 * onUserInfoLoaded. A failure is dropped, so the view is never told. The pause, resume and destroy
 * hooks do nothing.
 */
package com.quavafen.weather.module.dialog.guide.start;

import android.content.Context;

import com.quavafen.stepaward.business.presenter.Presenter;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.api.UserApi;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;

public class GuideRewardPresenter implements Presenter {

    private UserApi userInfoApi;
    private GuideRewardView view;

    public GuideRewardPresenter(Context context, GuideRewardView view) {
        userInfoApi = new UserApi(context);
        this.view = view;
    }

    public void fetchUserInfo() {
        if (userInfoApi == null) {
            return;
        }
        // The first argument is passed as null, and the result comes back through the helper's
        // onSuccess or onFail callback.
        userInfoApi.getMyInfo(null, new NetworkResultHelper<UserInfo>() {
            @Override
            public void onSuccess(UserInfo obj) {
                handleUserInfo((UserInfo) obj);
            }

            @Override
            public void onFail(CommonServerError error) {
            }
        });
    }

    /**
     * Delivers nothing when the presenter was built with a null view.
     */
    private void handleUserInfo(UserInfo userInfo) {
        if (view != null) {
            view.onUserInfoLoaded(userInfo);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
