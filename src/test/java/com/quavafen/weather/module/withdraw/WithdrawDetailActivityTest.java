package com.quavafen.weather.module.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.weather.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WithdrawDetailActivityTest {

    /**
     * The record page's script: callPhone dials, gotoSuccessPage opens the success page, which hands
     * the amount, order and time back to its own script; close closes the record page.
     */
    @Test
    public void pageScriptDialsOpensTheSuccessPageAndCloses() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        WithdrawDetailActivity detail = Robolectric.buildActivity(WithdrawDetailActivity.class).setup().get();

        script(detail, "callPhone", "{\"phoneNum\":\"10086\"}");
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("10086", dial.getDataString());

        script(detail, "gotoSuccessPage", "{\"amount\":1.5,\"orderNo\":\"B2\",\"time\":99}");
        Intent success = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WithdrawSuccessActivity.class.getName(), success.getComponent().getClassName());
        WithdrawSuccessActivity page = Robolectric.buildActivity(WithdrawSuccessActivity.class, success).setup().get();
        JSONObject params = new JSONObject(script(page, "getWithdrawSuccessParams", "{}"));
        assertEquals("1.5", params.getString("amount"));
        assertEquals("B2", params.getString("orderNo"));
        assertEquals(99L, params.getLong("time"));

        script(detail, "close", "{}");
        assertTrue(detail.isFinishing());
    }

    /** Calls the page's host interface as its script does (SceneAdSDK.call(method, json)). */
    private static String script(Activity activity, String method, String json) throws Exception {
        Object bridge = shadowOf(findWebView(activity.findViewById(R.id.with_draw_webview)))
                .getJavascriptInterface("SceneAdSDK");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        String result = (String) call.invoke(bridge, method, json);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
