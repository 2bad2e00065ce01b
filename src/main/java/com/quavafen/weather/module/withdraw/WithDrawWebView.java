/*
 * Withdraw web view whose only change is choosing which bridge object the content view exposes to
 * the page, depending on whether a container is given.
 */
package com.quavafen.weather.module.withdraw;

import android.content.Context;
import android.util.AttributeSet;

import com.xmiles.sceneadsdk.web.SceneSdkBaseWebInterface;
import com.xmiles.sceneadsdk.web.SceneSdkWebView;
import com.xmiles.sceneadsdk.web.WebViewContainer;

/**
 * description ：提现中心-web视图
 */
public class WithDrawWebView extends SceneSdkWebView {
    public WithDrawWebView(Context context) {
        super(context);
    }

    public WithDrawWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initWebViewInterface(WebViewContainer container) {
        if (mContentWebView == null) {
            return;
        }

        // Without a container, the plain base bridge is used with this view as its container.
        // Otherwise the container must implement WithdrawCallback, or the cast throws
        // ClassCastException.
        if (container == null) {
            mWebAppInterface = new SceneSdkBaseWebInterface(getContext(), mContentWebView, this);
        } else {
            mWebAppInterface = new WithDrawWebInterface(getContext(), mContentWebView, (WithdrawCallback) container);
        }

        mContentWebView.setJavascriptInterface(mWebAppInterface);
    }
}
