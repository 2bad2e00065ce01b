package com.quavafen.stepaward.business.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.event.DownloadInfo;
import com.quavafen.stepaward.business.event.FlagEvent;
import com.quavafen.stepaward.business.event.WebEvent;
import com.quavafen.stepaward.business.net.AgreementLoader;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用内网页（计步页）：加载 url，页面加载完成时回调刷新结束；
 * 页面通过 JS 对象 "appWeb" 告诉宿主页面高度（DownloadInfo）、计步开关（FlagEvent）和要弹的对话框（WebEvent）
 */
public class AppWebFragment extends Fragment {

    private static final String KEY_URL = "url";
    private static final String KEY_RELOAD_WHEN_VISIBLE = "reloadWhenVisible";

    private WebView webView;
    private String url;
    private boolean reloadWhenVisible;
    private Runnable refreshFinishListener;

    public static AppWebFragment newInstance(String url, boolean reloadWhenVisible) {
        AppWebFragment fragment = new AppWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putBoolean(KEY_RELOAD_WHEN_VISIBLE, reloadWhenVisible);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setRefreshFinishListener(Runnable listener) {
        this.refreshFinishListener = listener;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            url = getArguments().getString(KEY_URL);
            reloadWhenVisible = getArguments().getBoolean(KEY_RELOAD_WHEN_VISIBLE);
        }
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new AppWebInterface(), "appWeb");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                if (refreshFinishListener != null) {
                    refreshFinishListener.run();
                }
            }
        });
        if (url != null) {
            webView.loadUrl(AgreementLoader.buildUrl(url));
        }
        return webView;
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && reloadWhenVisible) {
            reload();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /**
     * 网页调用的方法，在 JS 线程上执行，事件转到主线程发出
     */
    private static class AppWebInterface {

        @JavascriptInterface
        public void setPageHeight(int heightDp) {
            DownloadInfo info = new DownloadInfo();
            info.setProgress(heightDp);
            post(info);
        }

        @JavascriptInterface
        public void setStepEnabled(boolean enabled) {
            FlagEvent flag = new FlagEvent();
            flag.setEnabled(enabled);
            post(flag);
        }

        @JavascriptInterface
        public void showDialog(String dialogUrl, String params) {
            WebEvent event = new WebEvent();
            event.setUrl(dialogUrl);
            try {
                event.setParams(params == null ? null : new JSONObject(params));
            } catch (JSONException e) {
                event.setParams(null);
            }
            post(event);
        }

        private static void post(Object event) {
            HandlerUtils.runInMainThread(() -> EventBus.getDefault().post(event));
        }
    }
}
