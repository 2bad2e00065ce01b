// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) inner web view. A page's script calls the
// host interface as window.SceneAdSDK.call(method, json): the method of that name taking a
// JSONObject is run with the parsed json, and its String result, if any, is returned.
package com.xmiles.sceneadsdk.web;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class ContentWebView extends WebView {

    public ContentWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setJavascriptInterface(Object target) {
        addJavascriptInterface(new Bridge(target), "SceneAdSDK");
    }

    private static final class Bridge {
        private final Object target;

        Bridge(Object target) {
            this.target = target;
        }

        @JavascriptInterface
        public String call(String method, String json) {
            try {
                Method m = target.getClass().getMethod(method, JSONObject.class);
                if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                    return null;
                }
                Object result = m.invoke(target, json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json));
                return result == null ? null : String.valueOf(result);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
