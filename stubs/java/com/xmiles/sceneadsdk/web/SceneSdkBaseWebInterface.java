// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) script interface of its web pages: the calls
// every page may make of its container.
package com.xmiles.sceneadsdk.web;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.xmiles.sceneadsdk.core.AdHelper;
import com.xmiles.sceneadsdk.thread.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class SceneSdkBaseWebInterface {

    protected final Context context;
    protected final WeakReference<WebViewContainer> containerReference;

    public SceneSdkBaseWebInterface(Context context, WebView webView, WebViewContainer container) {
        this.context = context;
        this.containerReference = new WeakReference<>(container);
    }

    /** Opens the SDK page named by the data's "style". */
    @JavascriptInterface
    public void launchSceneSdkPage(JSONObject data) throws JSONException {
        String style = data.getString("style");
        ThreadUtils.runOnMainThread(() -> AdHelper.launchScene(context, style), false);
    }

    @JavascriptInterface
    public void close(JSONObject data) throws JSONException {
        ThreadUtils.runOnMainThread(() -> {
            WebViewContainer container = containerReference.get();
            if (container != null) {
                container.close();
            }
        }, false);
    }

    @JavascriptInterface
    public void enableOnResumeOnPause(JSONObject data) throws JSONException {
        boolean enable = data.getBoolean("isEnable");
        ThreadUtils.runOnMainThread(() -> {
            WebViewContainer container = containerReference.get();
            if (container != null) {
                container.enableOnResumeOnPause(enable);
            }
        }, false);
    }
}
