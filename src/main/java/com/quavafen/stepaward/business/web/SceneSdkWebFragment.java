package com.quavafen.stepaward.business.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.net.AgreementLoader;
import com.xmiles.sceneadsdk.web.SceneSdkWebView;

/**
 * 服务端配置的网页标签（type 2）：用场景 SDK 的网页视图打开参数 key_tab_url
 */
public class SceneSdkWebFragment extends BaseFragment {

    private SceneSdkWebView webView;
    private String tabUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabUrl = getArguments().getString("key_tab_url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (webView != null) {
            webView.destroy();
        }
        webView = new SceneSdkWebView(inflater.getContext());
        webView.initWebViewInterface(null);
        loadOnce();
        return webView;
    }

    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @Override
    public void initData() {
        if (webView != null && tabUrl != null) {
            webView.loadWebUrl(AgreementLoader.buildUrl(tabUrl), true);
        }
    }

    @Override
    public void onRefresh2() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
