// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) web page view: a WebView with a loading page
// over it, which is also the page's container unless the host gives another. It has no
// pull-to-refresh, reward or ad views; the switches for those are taken and do nothing.
package com.xmiles.sceneadsdk.web;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.xmiles.sceneadsdk.extra_reward.data.AdModuleExcitationBean;

public class SceneSdkWebView extends FrameLayout implements WebViewContainer {

    protected ContentWebView mContentWebView;
    protected SceneSdkBaseWebInterface mWebAppInterface;
    private final ProgressBar loadingView;

    public SceneSdkWebView(Context context) {
        this(context, null);
    }

    public SceneSdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentWebView = new ContentWebView(context);
        mContentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoadingPage();
            }
        });
        addView(mContentWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void initWebViewInterface(WebViewContainer container) {
        if (mContentWebView == null) {
            return;
        }
        mWebAppInterface = new SceneSdkBaseWebInterface(getContext(), mContentWebView, container == null ? this : container);
        mContentWebView.setJavascriptInterface(mWebAppInterface);
    }

    public void loadWebUrl(String url, boolean showLoading) {
        if (showLoading) {
            showLoadingPage();
        }
        mContentWebView.loadUrl(url);
    }

    public void destroy() {
        removeAllViews();
        mContentWebView.destroy();
    }

    @Override
    public void showLoadingDialog() {
        showLoadingPage();
    }

    @Override
    public void hideLoadingDialog() {
        hideLoadingPage();
    }

    @Override
    public void showLoadingPage() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingPage() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void enablePullToRefresh(boolean enable) {
    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {
    }

    @Override
    public void enableOnBackPressed(boolean enable) {
    }

    @Override
    public void pullToRefresh() {
        reload();
    }

    @Override
    public void onRefreshComplete() {
        hideLoadingPage();
    }

    @Override
    public void close() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void reload() {
        mContentWebView.reload();
    }

    @Override
    public void showRewardView(AdModuleExcitationBean component) {
    }

    @Override
    public void enableReloadWhenLogin(boolean enable) {
    }

    @Override
    public void showExitRewardView(AdModuleExcitationBean adModuleExcitationBean) {
    }

    @Override
    public void updateTipStatus(int status) {
    }

    @Override
    public Activity getActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return null;
    }

    @Override
    public ViewGroup getNativeAdGroup() {
        return null;
    }
}
