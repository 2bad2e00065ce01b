/*
 * Bridges calls from the withdraw web page's script to the hosting screen. Each exposed method
 * reads any arguments from the JSON payload, then fetches the container held by the base class and
 * forwards to it only when that container implements WithdrawCallback, so other hosts ignore these
 * calls. Void calls are posted to the main thread because bridge methods run off the UI thread.
 * getWithdrawSuccessParams answers directly because the script waits for its return value.
 */
package com.quavafen.weather.module.withdraw;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.xmiles.sceneadsdk.thread.ThreadUtils;
import com.xmiles.sceneadsdk.web.SceneSdkBaseWebInterface;
import com.xmiles.sceneadsdk.web.WebViewContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ：提现web通信js接口
 */
@Keep
public class WithDrawWebInterface extends SceneSdkBaseWebInterface {
    /**
     * The callback becomes the base class's container, which the methods below read back through
     * containerReference.
     */
    public WithDrawWebInterface(Context context, WebView contentWebView,
                                WithdrawCallback withdrawCallback) {
        super(context, contentWebView, withdrawCallback);
    }

    @JavascriptInterface
    public void login(JSONObject data) {
        // Posted to the main thread because the container may touch views or start activities.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewContainer container = containerReference.get();
                if (container != null && container instanceof WithdrawCallback) {
                    ((WithdrawCallback) container).login();
                }
            }
        }, false);
    }

    @JavascriptInterface
    public void gotoSuccessPage(JSONObject data) {
        // A null payload is dropped before anything is posted.
        if (data == null) {
            return;
        }
        // Read here on the bridge thread into finals that the runnable captures. Missing keys fall
        // back to defaults, so {"amount":12.5,"orderNo":"A1"} forwards 12.5f, "A1" and time 0.
        final float amount = (float) data.optDouble("amount", 0);
        final String orderNo = data.optString("orderNo", "");
        final long time = data.optLong("time", 0L);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewContainer container = containerReference.get();
                if (container != null && container instanceof WithdrawCallback) {
                    ((WithdrawCallback) container).onWithdrawSuccess(amount, orderNo, time);
                }
            }
        }, false);
    }

    @JavascriptInterface
    public String getWithdrawSuccessParams(JSONObject data) {
        // Runs on the calling bridge thread because the result must be returned synchronously.
        // Without a WithdrawCallback container, the script receives null.
        WebViewContainer container = containerReference.get();
        if (container != null && container instanceof WithdrawCallback) {
            return ((WithdrawCallback) container).getSuccessParams();
        }
        return null;
    }

    @JavascriptInterface
    public void callPhone(JSONObject data) {
        if (data == null) {
            return;
        }
        final String phone = data.optString("phoneNum");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewContainer container = containerReference.get();
                if (container != null && container instanceof WithdrawCallback) {
                    ((WithdrawCallback) container).dialPhone(phone);
                }
            }
        }, false);
    }

    @JavascriptInterface
    @Override
    public void launchSceneSdkPage(JSONObject data) throws JSONException {
        super.launchSceneSdkPage(data);
    }

    @JavascriptInterface
    @Override
    public void close(JSONObject data) throws JSONException {
        super.close(data);
    }

    @JavascriptInterface
    public void gotoSignPage(JSONObject data) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewContainer container = containerReference.get();
                if (container != null && container instanceof WithdrawCallback) {
                    ((WithdrawCallback) container).openSignPage();
                }
            }
        }, false);
    }

    @JavascriptInterface
    @Override
    public void enableOnResumeOnPause(JSONObject data) throws JSONException {
        super.enableOnResumeOnPause(data);
    }
}
