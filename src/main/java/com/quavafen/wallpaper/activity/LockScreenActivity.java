/*
 * Shows a lock screen for the current saved theme: it plays the theme's downloaded video or shows
 * its image in a LockScreenVideoView, and overlays a clock, the date and today's weather. Weather
 * arrives as a sticky WeatherEvent over EventBus, and loadTheme reads the same weatherIndex field
 * to pick a weather-specific video. A handler task refreshes the clock every minute. Unlock, close
 * and dismiss callbacks from LockScreenLayout finish the activity, and a tap on any view in the
 * weather group opens the main page instead.
 */
package com.quavafen.wallpaper.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.event.WeatherEvent;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.utils.ThemeSettingManager;
import com.quavafen.wallpaper.widgets.LockScreenLayout;
import com.quavafen.wallpaper.widgets.LockScreenVideoView;
import com.xmiles.sceneadsdk.lockscreen.LockScreenCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LockScreenActivity extends BaseActivity {

    private TextView timeText;
    private TextView dateText;

    private ImageView weatherIcon;
    private TextView weatherStateText;
    private TextView airQualityText;

    private ImageView voiceIcon;

    private LinearLayout weatherLayout;

    private LockScreenVideoView videoView;

    /**
     * Both formats use the device's default locale: dateText starts with a month/day such as
     * 03/07, and timeText shows a 24-hour clock such as 09:05.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * The calendar is created once with the field, so the weekday shown is the one current when
     * the activity was built and is never recomputed.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINESE);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lockscreen;
    }

    @Override
    protected void initView() {
        // Mute toggling applies only to video themes; for any other theme the tap is just tracked.
        // Muting sets both surface sizes to 0 and unmuting sets them to 1, and the flag is saved
        // with the theme so the next lock screen starts in the same state.
        findViewById(R.id.iv_voice).setOnClickListener(view -> {
            // type 1 is a video theme
            if (themeData != null && themeData.getType() == ThemeData.TYPE_VIDEO) {
                // 切换静音
                muted = !muted;
                videoView.setSurfaceSize(muted ? 0 : 1, muted ? 0 : 1);
                voiceIcon.setImageResource(muted ? R.drawable.lockscreen_voice_mute_icon : R.drawable.lockscreen_voice_icon);

                themeData.setMute(muted);
                ThemeSettingManager.saveTheme(themeData);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        bindJumpWeatherClicks();

        weatherIcon = findViewById(R.id.iv_weather);
        timeText = findViewById(R.id.tv_time);
        // The clock is set once here so it is correct at once, because the first refresh only
        // comes a minute later.
        timeText.setText(timeFormat.format(new Date()));
        weatherStateText = findViewById(R.id.tv_weather_state);
        airQualityText = findViewById(R.id.tv_air);

        voiceIcon = findViewById(R.id.iv_voice);

        dateText = findViewById(R.id.tv_date);

        weatherLayout = findViewById(R.id.ll_weather);

        videoView = findViewById(R.id.lock_screen_video_view);
        // The date and weekday are set only here and never refreshed; the weekday is the full
        // simplified-Chinese name read from the calendar field.
        dateText.setText(String.format("%s %s", dateFormat.format(new Date()), calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.SIMPLIFIED_CHINESE)));

        // Registration comes after every weather view is looked up and before loadTheme. EventBus
        // delivers a pending sticky WeatherEvent to onWeatherData during register() in the default
        // thread mode, so the views must exist by then, and weatherIndex is already set when
        // loadTheme picks a weather video.
        EventBus.getDefault().register(this);

        ((LockScreenLayout) findViewById(R.id.container)).setHanlder(new LockScreenCallback() {
            @Override
            public void onUnlock() {
                finish();
            }

            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public void onReset() {

            }

            @Override
            public void onTrackEvent(String eventName, JSONObject jsonObject) {

            }

            @Override
            public void onPositionChanged(int x, int y, int oldX, int oldY) {

            }

            @Override
            public void onPhoneCall() {
                startActivity(new Intent(Intent.ACTION_DIAL));
            }

            @Override
            public void onTakePhoto() {
                startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
            }
        });

        loadTheme();

        // The first tick comes after 60 seconds, and timeRefreshTask then reposts itself. Ticks
        // count from the moment the screen opened, not from minute boundaries: opening at 10:00:45
        // updates the clock at 10:01:45.
        HandlerUtils.postDelayed(timeRefreshTask, 60 * 1000);
    }

    /**
     * Every view referenced by the jump_weather constraint Group gets the same listener. It routes
     * to the main page with tabId 0 and then closes the lock screen.
     */
    private void bindJumpWeatherClicks() {
        Group group = findViewById(R.id.jump_weather);
        int[] ids = group.getReferencedIds();

        for (int id : ids) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ARouter.getInstance()
                           .build("/main/MainPage")
                           .withInt("tabId", 0)
                           .navigation();

                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Removing the task stops the self-reposting clock; otherwise it would keep posting itself
        // after the activity is gone.
        HandlerUtils.removeCallbacks(timeRefreshTask);
    }

    private ThemeData themeData;

    /**
     * The screen starts muted; loadTheme replaces this with the saved flag for video themes.
     */
    private boolean muted = true;

    /**
     * Reads the current lock-screen theme and picks what the video view plays. A video is used
     * only once its download has succeeded; otherwise a downloaded image is used. If neither has
     * succeeded, setContent still runs with a null path and mediaType keeps its previous value.
     */
    private void loadTheme() {
        themeData = ThemeSettingManager.getCurrentLockScreen();

        if (themeData != null && themeData.getType() == ThemeData.TYPE_VIDEO) {
            findViewById(R.id.iv_voice).setVisibility(View.VISIBLE);

            muted = themeData.isMute();

            voiceIcon.setImageResource(muted ? R.drawable.lockscreen_voice_mute_icon : R.drawable.lockscreen_voice_icon);

            videoView.setSurfaceSize(muted ? 0 : 1, muted ? 0 : 1);
        }

        String localPath = null;
        if (themeData != null) {
            if (themeData.isVideo() && themeData.isVideoDownloadSuccess()) {
                localPath = ThemeSettingManager.lockScreenVideoWithAudioPath();
                // type 8 is a weather theme, whose video follows the current weather
                if (themeData.getType() == ThemeData.TYPE_WEATHER && weatherIndex != null) {
                    // Weather themes replace the generic video path with one keyed by the current
                    // weather's wallpaper code. This relies on weatherIndex having been set by a
                    // sticky event received earlier.
                    localPath = ThemeSettingManager.lockScreenVideoWithAudioPathForId(weatherIndex.getRealTimeWeatherInfo().getWeatherWallPaperCode());
                }
                mediaType = 0;
            } else if (themeData.isImageDownloadSuccess()) {
                localPath = ThemeSettingManager.lockScreenImagePath();
                mediaType = 1;
            }

            videoView.setContent(mediaType, localPath);
        }
    }

    // 0 for video, 1 for image
    private int mediaType;

    @Override
    public void finish() {
        super.finish();

        // Unregistering here as well as in onDestroy stops weather events as soon as the lock
        // screen finishes; the alpha animations replace the default exit transition.
        EventBus.getDefault().unregister(this);

        overridePendingTransition(com.xmiles.sceneadsdk.R.anim.lockersdk_alpha_in, com.xmiles.sceneadsdk.R.anim.lockersdk_alpha_out);
    }

    /**
     * Because the subscription is sticky, the last WeatherEvent posted before this screen opened
     * is delivered too, not only events posted later.
     */
    @Subscribe(sticky = true)
    public void onWeatherData(WeatherEvent event) {
        weatherIndex = event.weatherIndex;

        // The weather row is shown only when at least one day is present, and the first entry is
        // treated as today; otherwise the row keeps whatever visibility the layout gives it.
        if (weatherIndex != null && weatherIndex.getDaysWeatherInfos() != null && weatherIndex.getDaysWeatherInfos().size() > 0) {
            weatherLayout.setVisibility(View.VISIBLE);

            WeatherIndexBean.DaysWeatherInfosBean todayWeather = weatherIndex.getDaysWeatherInfos().get(0);

            Glide.with(LockScreenActivity.this)
                        .load(todayWeather.getIconUrl())
                        .into(weatherIcon);
            // The night temperature comes first as the low value: night 12, day 20 and weather
            // Cloudy give "12~20° Cloudy".
            weatherStateText.setText(String.format("%s~%s° %s", todayWeather.getNightAirTemperature(), todayWeather.getDayAirTemperature(), todayWeather.getWeather()));
            airQualityText.setText(String.format("空气质量%s", todayWeather.getQuality()));
        }
    }

    /**
     * Sets the clock text and posts itself again one minute later, repeating until onDestroy
     * removes it.
     */
    private Runnable timeRefreshTask = new Runnable() {
        @Override
        public void run() {
            timeText.setText(timeFormat.format(new Date()));

            HandlerUtils.postDelayed(this, 60 * 1000);
        }
    };

    private WeatherIndexBean weatherIndex;
}
