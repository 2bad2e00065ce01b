package com.quavafen.weather.module.steppage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.quavafen.stepaward.business.event.DownloadInfo;
import com.quavafen.stepaward.business.fragment.AppWebFragment;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.weather.R;
import com.quavafen.weather.module.step.api.StepApi;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.xmiles.sceneadsdk.core.AdHelper;
import com.xmiles.sceneadsdk.statistics.StatisticsManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class StepFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ActivityController<FragmentActivity> open(StepFragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_tab_id", 7);
        bundle.putString("key_tab_url", "step/index.html");
        fragment.setArguments(bundle);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The tab shows its page and its banner ad, pull-to-refresh reloads the page, the page sizes its box. */
    @Test
    public void showsPageAndBannerAndRefreshReloadsThePage() {
        StepFragment fragment = new StepFragment();
        open(fragment);
        AppWebFragment web = (AppWebFragment) fragment.getChildFragmentManager().findFragmentById(R.id.step_fr_container);
        WebView webView = (WebView) web.getView();
        assertEquals(backend.getServer().getBaseUrl() + "step/index.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(1, ((ViewGroup) fragment.findView(R.id.ad_layout)).getChildCount());

        SmartRefreshLayout refreshLayout = fragment.findView(R.id.refreshLayout);
        refreshLayout.autoRefresh();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(RefreshState.None, refreshLayout.getState());

        DownloadInfo height = new DownloadInfo();
        height.setProgress(300);
        EventBus.getDefault().post(height);
        float density = fragment.getResources().getDisplayMetrics().density;
        assertEquals((int) (300 * density), fragment.findView(R.id.step_fr_container).getLayoutParams().height);
    }

    /** On resume the step counter's reading goes to the server encrypted, and the server keeps it. */
    @Test
    public void resumeUploadsTheStepCounterReading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdHelper.init(app, null);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(stepCounter);
        ActivityController<FragmentActivity> controller = open(new StepFragment());

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{2345}).build());
        controller.pause().resume();
        backend.await(() -> StatisticsManager.getInstance(app).getEvents().toString().contains("AppStepTag"));

        JSONObject[] answer = new JSONObject[1];
        new StepApi(app).fetchStepCount(response -> answer[0] = (JSONObject) response, error -> { });
        backend.await(() -> answer[0] != null);
        assertEquals(2345, answer[0].getInt("data"));
        controller.destroy();
    }
}
