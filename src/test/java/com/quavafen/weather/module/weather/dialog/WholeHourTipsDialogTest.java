package com.quavafen.weather.module.weather.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.weather.R;
import com.quavafen.weather.module.floatwindow.FloatWindowManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WholeHourTipsDialogTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void tearDown() {
        AppFlag.setEnabled(true);
    }

    private WeatherIndexBean.RealTimeWeatherInfoBean now() {
        return new Gson().fromJson("{\"temperature\":\"18\",\"weather\":\"晴\",\"coTitle\":\"舒适\",\"iconUrl\":\"\"}",
                WeatherIndexBean.RealTimeWeatherInfoBean.class);
    }

    private long closesTracked() {
        return SensorsDataAPI.sharedInstance().getEvents().stream()
                .filter(event -> event.optJSONObject("properties").optString("ss_dlg").equals("关闭按钮")).count();
    }

    @Test
    public void showsTheWeatherNowAndTheServersGuideOpensItsPage() throws Exception {
        ContextUtils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // The guides are live only with the app flag off; nothing in the app turns it off yet.
        AppFlag.setEnabled(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WholeHourTipsDialog dialog = new WholeHourTipsDialog(activity);
        dialog.showTips(now(), false);

        assertEquals("18", ((TextView) dialog.findViewById(R.id.tv_temperature)).getText().toString());
        assertEquals("舒适度 舒适", ((TextView) dialog.findViewById(R.id.tv_human_comfort)).getText().toString());
        TextView guide = dialog.findViewById(R.id.tv_confirm);
        backend.await(() -> "查看今日黄历".equals(guide.getText().toString()));
        guide.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("com.quavafen.weather.module.main.MainActivity", org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // the next hour's tip uses the guides already fetched
        WholeHourTipsDialog next = new WholeHourTipsDialog(activity);
        next.showTips(now(), false);
        assertEquals("查看今日黄历", ((TextView) next.findViewById(R.id.tv_confirm)).getText().toString());
    }

    @Test
    public void aMorningCloseWithTheWindowOffAsksForItOnceTracked() {
        ContextUtils.init(RuntimeEnvironment.getApplication());
        FloatWindowManager.INSTANCE.setSwitchEnabled(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WholeHourTipsDialog dialog = new WholeHourTipsDialog(activity);
        dialog.showTips(now(), true);
        long closes = closesTracked();

        dialog.findViewById(R.id.iv_close).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FloatPermissionDialog);
        assertEquals(closes + 1, closesTracked());
    }
}
