// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) web page host: what a page's script may ask
// of the view or activity that shows it.
package com.xmiles.sceneadsdk.web;

import android.app.Activity;
import android.view.ViewGroup;

import com.xmiles.sceneadsdk.extra_reward.data.AdModuleExcitationBean;

public interface WebViewContainer {

    void showLoadingDialog();

    void hideLoadingDialog();

    void showLoadingPage();

    void hideLoadingPage();

    void enablePullToRefresh(boolean enable);

    void enableOnResumeOnPause(boolean enable);

    void enableOnBackPressed(boolean enable);

    void pullToRefresh();

    void onRefreshComplete();

    void close();

    void reload();

    void showRewardView(AdModuleExcitationBean component);

    void enableReloadWhenLogin(boolean enable);

    void showExitRewardView(AdModuleExcitationBean adModuleExcitationBean);

    void updateTipStatus(int status);

    Activity getActivity();

    ViewGroup getBannerContainer();

    ViewGroup getNativeAdGroup();
}
