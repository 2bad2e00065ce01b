package com.quavafen.weather.module.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quavafen.stepaward.business.location.LocationData;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.weather.R;
import com.quavafen.weather.module.main.MainActivity;
import com.quavafen.weather.module.weather.model.LocationModeManager;
import com.quavafen.weather.module.weather.model.WeatherRefreshScheduler;
import com.quavafen.stepaward.business.event.WeatherEvent;
import com.xmiles.sceneadsdk.keeplive.KeepLiveManager;
import com.xmiles.sceneadsdk.thread.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WeatherFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    @After
    public void clearStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static LocationData place(String province, String city, String district) {
        LocationData data = new LocationData();
        data.setMode(1);
        data.setProvince(province);
        data.setCity(city);
        data.setDistrict(district);
        return data;
    }

    private WeatherFragment open() {
        WeatherFragment fragment = new WeatherFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_tab_id", 0);
        fragment.setArguments(bundle);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The located place's weather (current, today, tomorrow) and the notification bar follow it;
     *  the days card opens the multi-day forecast. */
    @Test
    public void showsTheLocatedPlacesWeatherAndUpdatesTheNotification() throws Exception {
        EventBus.getDefault().postSticky(place("北京市", "北京市", "朝阳区"));
        WeatherFragment fragment = open();
        TextView temperature = fragment.getView().findViewById(R.id.temperature);
        backend.await(() -> "18".contentEquals(temperature.getText()));
        assertEquals("6~18", ((TextView) fragment.getView().findViewById(R.id.tv_today_temperature_range)).getText().toString());
        View notification = WeatherNotificationManager.getInstance(fragment.getContext()).getRemoteViews()
                .apply(fragment.getContext(), new FrameLayout(fragment.getContext()));
        assertEquals("18", ((TextView) notification.findViewById(R.id.tv_temperature)).getText().toString());

        fragment.onClick(fragment.getView().findViewById(R.id.ll_days_forecast));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DaysForecastActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A tap on the notification reaches the app's notice listener, which opens the weather tab. */
    @Test
    public void tappingTheNotificationOpensTheWeatherTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherNotificationManager.getInstance(app).refresh();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app.getSystemService(NotificationManager.class)).getNotification(KeepLiveManager.NOTIFICATION_ID).contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(Class.forName(tap.getComponent().getClassName()).asSubclass(Activity.class), tap).setup();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("tabId", -1));
    }

    /** A district the server does not cover shows the unsupported layout. */
    @Test
    public void unsupportedDistrictShowsItsLayout() throws Exception {
        EventBus.getDefault().postSticky(place("西藏自治区", "阿里地区", "改则县"));
        WeatherFragment fragment = open();
        View unsupported = fragment.getView().findViewById(R.id.ll_no_support_district);
        backend.await(() -> unsupported.getVisibility() == View.VISIBLE);
    }

    /** With no place after 2 s the page asks to select one. */
    @Test
    public void withoutAPlaceItAsksToSelectOne() {
        WeatherFragment fragment = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.tv_tip_select).getVisibility());
    }

    /** The hourly refresh fetches the last fetched place again and posts its weather. */
    @Test
    public void hourlyRefreshFetchesTheLastPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application's deferred start (on the ad SDK's pool) refreshes the place an earlier
        // test left; that run ends before a task queued after it on the timer.
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(ThreadUtils.class, "POOL");
        backend.await(() -> pool.getCompletedTaskCount() == pool.getTaskCount());
        CountDownLatch earlierRun = new CountDownLatch(1);
        ReflectionHelpers.<Timer>getField(WeatherRefreshScheduler.getInstance(app), "timer").schedule(new TimerTask() {
            @Override
            public void run() {
                earlierRun.countDown();
            }
        }, 0);
        earlierRun.await(10, TimeUnit.SECONDS);
        WeatherRefreshScheduler.getInstance(app).stop();
        // A new scheduler, on this test's application.
        ReflectionHelpers.setStaticField(WeatherRefreshScheduler.class, "instance", null);
        LocationModeManager.getInstance(app).setLastKnownLocation(place("上海市", "上海市", "浦东新区"));
        WeatherRefreshScheduler.getInstance(app).start();
        // Shanghai's temperature in the backend data.
        backend.await(() -> {
            WeatherEvent event = EventBus.getDefault().getStickyEvent(WeatherEvent.class);
            return event != null && "15".equals(event.weatherIndex.getRealTimeWeatherInfo().getTemperature());
        });
        WeatherRefreshScheduler.getInstance(app).stop();
    }
}
