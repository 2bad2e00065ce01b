package com.quavafen.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.event.WeatherEvent;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.utils.BoxStoreHolder;
import com.quavafen.wallpaper.utils.ThemeSettingManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        BoxStoreHolder.init(app);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static ThemeData theme(String id, int type) {
        ThemeData theme = new ThemeData();
        theme.setId(id);
        theme.setType(type);
        theme.setImageDownloadSuccess(true);
        theme.setVideoDownloadSuccess(true);
        theme.setMute(true);
        return theme;
    }

    private static void setLockScreen(ThemeData theme) {
        theme.setCurrentLockScreen(true);
        ThemeSettingManager.saveTheme(theme);
    }

    private static LockScreenActivity open() {
        return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void showsTheLockScreenImageClockDateAndTodaysWeather() {
        setLockScreen(theme("image", ThemeData.TYPE_PICTURE));
        WeatherIndexBean index = new Gson().fromJson("{\"daysWeatherInfos\":["
                + "{\"weather\":\"晴\",\"quality\":\"优\",\"nightAirTemperature\":\"12\",\"dayAirTemperature\":\"20\"},"
                + "{\"weather\":\"阴\"}]}", WeatherIndexBean.class);
        EventBus.getDefault().postSticky(new WeatherEvent(index));

        LockScreenActivity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_wallpaper).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.surface_view).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_date)).getText().toString().matches("\\d\\d/\\d\\d 星期.+"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_weather).getVisibility());
        assertEquals("12~20° 晴", ((TextView) activity.findViewById(R.id.tv_weather_state)).getText().toString());
        assertEquals("空气质量优", ((TextView) activity.findViewById(R.id.tv_air)).getText().toString());
    }

    @Test
    public void showsTodaysWeatherWhenItIsTheOnlyDay() {
        setLockScreen(theme("image", ThemeData.TYPE_PICTURE));
        WeatherIndexBean index = new Gson().fromJson("{\"daysWeatherInfos\":["
                + "{\"weather\":\"晴\",\"nightAirTemperature\":\"12\",\"dayAirTemperature\":\"20\"}]}", WeatherIndexBean.class);
        EventBus.getDefault().postSticky(new WeatherEvent(index));

        LockScreenActivity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_weather).getVisibility());
        assertEquals("12~20° 晴", ((TextView) activity.findViewById(R.id.tv_weather_state)).getText().toString());
    }

    @Test
    public void showsTheLockScreenVideoMutedAsSetAndTheVoiceButtonKeepsTheChoice() {
        setLockScreen(theme("video", ThemeData.TYPE_VIDEO));

        LockScreenActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.surface_view).getVisibility());
        View voice = activity.findViewById(R.id.iv_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());

        voice.performClick();
        assertFalse(ThemeSettingManager.getCurrentLockScreen().isMute());
    }

    @Test
    public void showsTheLockScreenThemeNotTheCallTheme() {
        ThemeData call = theme("call", ThemeData.TYPE_VIDEO);
        call.setCurrentTheme(true);
        ThemeSettingManager.saveTheme(call);
        setLockScreen(theme("image", ThemeData.TYPE_PICTURE));

        LockScreenActivity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_wallpaper).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.surface_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_voice).getVisibility());
    }

    @Test
    public void swipingRightPastAThirdUnlocksAndLessSpringsBack() {
        setLockScreen(theme("image", ThemeData.TYPE_PICTURE));
        LockScreenActivity activity = open();
        View container = activity.findViewById(R.id.container);
        int width = container.getWidth();

        drag(container, 10, 200, 10 + width / 4f, 200);
        assertFalse(activity.isFinishing());
        assertEquals(0, container.getScrollX());

        drag(container, 10, 200, 10 + width / 2f, 200);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipingUpFromTheShortcutsOpensThePhoneAndTheCamera() {
        setLockScreen(theme("image", ThemeData.TYPE_PICTURE));
        LockScreenActivity activity = open();
        View container = activity.findViewById(R.id.container);
        int height = container.getHeight();

        String[] opened = {Intent.ACTION_DIAL, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA};
        int[] shortcuts = {R.id.lock_screen_phone_call, R.id.lock_screen_take_photo};
        for (int i = 0; i < shortcuts.length; i++) {
            View button = activity.findViewById(shortcuts[i]);
            float x = button.getLeft() + button.getWidth() / 2f;
            float y = button.getTop() + button.getHeight() / 2f;
            drag(container, x, y, x, y - height / 2f);
            assertEquals(opened[i], shadowOf(activity).getNextStartedActivity().getAction());
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tappingTheWeatherOpensTheWeatherTabAndCloses() {
        setLockScreen(theme("image", ThemeData.TYPE_PICTURE));
        LockScreenActivity activity = open();

        activity.findViewById(R.id.tv_weather_state).performClick();

        assertTrue(activity.isFinishing());
    }
}
