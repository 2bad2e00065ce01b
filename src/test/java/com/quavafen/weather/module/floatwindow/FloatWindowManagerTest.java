package com.quavafen.weather.module.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.event.WeatherEvent;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.weather.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {

    private FloatWindowManager manager;

    @Before
    public void setUp() {
        ContextUtils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        manager = FloatWindowManager.INSTANCE;
        manager.dismiss();
        manager.setSwitchEnabled(true);
    }

    @After
    public void tearDown() {
        manager.dismiss();
        EventBus.getDefault().removeAllStickyEvents();
    }

    private void postWeather(String temperature) {
        String json = "{\"realTimeWeatherInfo\":{\"temperature\":\"" + temperature + "\",\"iconUrl\":\"\"}}";
        EventBus.getDefault().postSticky(new WeatherEvent(new Gson().fromJson(json, WeatherIndexBean.class)));
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void showsTheWeatherFollowsADragOpensTheWeatherTabAndClosesForToday() {
        postWeather("18");
        View window = manager.getView();
        assertEquals("18℃", ((TextView) window.findViewById(R.id.tv_temperature)).getText().toString());
        assertNotNull(window.getParent());

        touch(window, MotionEvent.ACTION_DOWN, 900, 960);
        touch(window, MotionEvent.ACTION_MOVE, 500, 700);
        touch(window, MotionEvent.ACTION_UP, 100, 500);
        assertTrue(SettingsUtils.getString("key_float_window_last_location").endsWith("#" + FloatWindowPopup.SIDE_LEFT));
        View close = window.findViewById(R.id.iv_close);
        assertEquals(Gravity.LEFT, ((FrameLayout.LayoutParams) close.getLayoutParams()).gravity);

        touch(window, MotionEvent.ACTION_DOWN, 50, 50);
        touch(window, MotionEvent.ACTION_UP, 50, 50);
        assertEquals("com.quavafen.weather.module.main.MainActivity", org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        close.performClick();
        assertNull(window.getParent());
        postWeather("20");
        assertNull(manager.getView().getParent());
    }

    @Test
    public void aWindowClosedForTodayComesBackWhenTheSwitchIsTurnedOnAgain() {
        postWeather("18");
        manager.getView().findViewById(R.id.iv_close).performClick();

        manager.setSwitchEnabled(true);
        manager.showFloatWindow(RuntimeEnvironment.getApplication());
        assertNotNull(manager.getView().getParent());
    }
}
