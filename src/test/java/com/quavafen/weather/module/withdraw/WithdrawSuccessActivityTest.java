package com.quavafen.weather.module.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.constants.AppConfig;
import com.quavafen.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WithdrawSuccessActivityTest {

    /** BaseActivity: the route's extras are injected, the layout bound, initView run; back finishes. */
    @Test
    public void routeOpensTheScreenWithItsExtrasAndBoundViews() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        AppConfig.setServerHost("http://127.0.0.1:1/");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/withdraw/success").withString("amount", "1.50")
                .withString("orderNo", "A7").withLong("time", 42L).navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();

        ActivityController<WithdrawSuccessActivity> controller =
                Robolectric.buildActivity(WithdrawSuccessActivity.class, started).setup();
        WithdrawSuccessActivity activity = controller.get();
        assertEquals("1.50", activity.amount);
        assertEquals("A7", activity.orderNo);
        assertEquals(42L, activity.time);
        assertEquals(activity.findViewById(R.id.tv_title), activity.tvTitle);
        WebView web = findWebView(activity.findViewById(R.id.with_draw_webview));
        assertEquals("http://127.0.0.1:1/scenead_frontend_service/common?funid=6&appid=1",
                shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.img_back).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            WebView found = findWebView(group.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
