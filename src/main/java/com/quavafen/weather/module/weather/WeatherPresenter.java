/*
 * Requests weather for a given province, city and district, and hands the result to the view. It
 * also records that location as both the manual and the last-known location in LocationModeManager
 * before the request is sent. A successful response is broadcast as a sticky WeatherEvent and
 * pushed to the weather notification. It may switch the video wallpaper, gains five life-index
 * entries and has its ad configs sorted. The first success also starts a self-rescheduling
 * runnable timed to the top of each hour. Separately, the class reports a location to the server
 * and keeps per-day and first-launch flags in PreferenceStore.
 */
package com.quavafen.weather.module.weather;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.event.WeatherEvent;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.location.LocationData;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.net.bean.weather.LifeIndexBean;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.quavafen.stepaward.business.utils.PreferenceStore;
import com.quavafen.wallpaper.utils.ThemeSettingManager;
import com.quavafen.weather.R;
import com.quavafen.weather.module.weather.model.LocationModeManager;
import com.quavafen.weather.module.weather.model.WeatherInfoRequest;
import com.xmiles.wallpapersdk.config.WallpaperConfig;
import com.xmiles.wallpapersdk.service.VideoWallpaperService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WeatherPresenter extends BasePresenter<WeatherView> {
    public static final String TAG = WeatherPresenter.class.getSimpleName();
    /**
     * Sends both the weather request and the location report; built from the application context
     * rather than the context passed in.
     */
    private WeatherInfoRequest weatherModel;

    /**
     * Reused by the success callback and by refreshRunnable to compute the delay to the next full
     * hour.
     */
    private Calendar calendar;

    private static final long REFRESH_INTERVAL_MS = 10 * 1000L;

    /**
     * Stays true until the first successful response starts the hourly chain. Later responses skip
     * scheduling, so only one chain is started per presenter.
     */
    private boolean firstCheckPending = true;

    private PreferenceStore prefs;
    private static final String KEY_FIRST_LAUNCH = "IS_FIRST_LAUNCH";
    private static final String KEY_TODAY_FIRST_LAUNCH = "IS_TODAY_FIRST_LAUNCH";
    /**
     * Fixed once at construction as an eight-digit yyyyMMdd string, so a presenter kept past
     * midnight still compares against the earlier day.
     */
    private String todayDate;

    public WeatherPresenter(Context context, WeatherView view) {
        super(context, view);
        weatherModel = new WeatherInfoRequest(context.getApplicationContext());
        calendar = Calendar.getInstance();
        prefs = PreferenceStore.getInstance(context);
        todayDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * The location is stored in LocationModeManager before the request is sent, so it is kept even
     * when the request then fails. The mode is sent as "type" alongside the three names under
     * "data".
     */
    public void fetchWeather(String province, String city, String district, int mode) {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject locJson = new JSONObject();
            locJson.put("prov", province);
            locJson.put("city", city);
            locJson.put("area", district);
            locJson.put("type", mode);
            jsonObject.put("data", locJson);

            LocationData location = new LocationData();
            location.setMode(mode);
            location.setProvince(province);
            location.setCity(city);
            location.setDistrict(district);
            LocationModeManager.getInstance(context).setManualLocation(location);
            LocationModeManager.getInstance(context).setLastKnownLocation(location);
        } catch (Exception e) {

        }

        weatherModel.requestWeatherInfo(jsonObject, new NetworkResultHelper<WeatherIndexBean>() {
            @Override
            public void onSuccess(WeatherIndexBean object) {
                final WeatherIndexBean bean = (WeatherIndexBean) object;
                EventBus.getDefault().postSticky(new WeatherEvent(bean));
                WeatherNotificationManager.getInstance(context).updateWeather(bean);
                // The wallpaper code is saved only when both the real-time info and its code are
                // present. Applying the wallpaper runs off the calling thread through
                // HandlerUtils.
                if (bean.getRealTimeWeatherInfo() != null && bean.getRealTimeWeatherInfo().getWeatherWallPaperCode() != null) {
                    ThemeSettingManager.saveWeatherCode(bean.getRealTimeWeatherInfo().getWeatherWallPaperCode());
                    HandlerUtils.runInBackground(() -> applyWeatherWallpaper(bean));
                }

                // Life indices come only from the first day in the list, as five entries in a
                // fixed order, each pairing that day's title with an icon and a label. An empty or
                // missing day list leaves the bean's life-index list unset.
                if (bean != null && bean.getDaysWeatherInfos() != null && bean.getDaysWeatherInfos().size() > 0) {
                    WeatherIndexBean.DaysWeatherInfosBean daysWeather = bean.getDaysWeatherInfos().get(0);
                    LifeIndexBean lifeIndexBean1 = new LifeIndexBean(daysWeather.getCtTitle(), R.drawable.weather_ct_icon, "穿衣");
                    LifeIndexBean lifeIndexBean2 = new LifeIndexBean(daysWeather.getGmTitle(), R.drawable.weather_gm_icon, "感冒指数");
                    LifeIndexBean lifeIndexBean3 = new LifeIndexBean(daysWeather.getUvTitle(), R.drawable.weather_uv_icon, "紫外线");
                    LifeIndexBean lifeIndexBean4 = new LifeIndexBean(daysWeather.getXcTitle(), R.drawable.weather_xc_icon, "洗车");
                    LifeIndexBean lifeIndexBean5 = new LifeIndexBean(daysWeather.getCoTitle(), R.drawable.weather_co_icon, "舒适度");
                    List<LifeIndexBean> list = new ArrayList<>();
                    list.add(lifeIndexBean1);
                    list.add(lifeIndexBean2);
                    list.add(lifeIndexBean3);
                    list.add(lifeIndexBean4);
                    list.add(lifeIndexBean5);
                    bean.setLifeIndexBeanList(list);
                }

                // Sorts ascending by index, with null entries moved to the end; for example,
                // indexes 3, null, 1 become 1, 3, null.
                if (bean.getAdConfigList() != null && bean.getAdConfigList().size() > 0) {
                    Collections.sort(bean.getAdConfigList(), (o1, o2) -> {
                        if (o1 == null || o2 == null) {
                            return o1 == o2 ? 0 : (o1 == null ? 1 : -1);
                        }
                        return o1.getIndex() > o2.getIndex() ? 1 : (o1.getIndex() < o2.getIndex() ? -1 : 0);
                    });
                }
                if (!destroyed && view != null) {
                    view.showWeatherIndex(bean);
                }
                // If today has not been marked as launched, the runnable runs at once; its run
                // both hides loading and posts itself for the next hour. Otherwise the first run
                // is only posted for the next full hour.
                if (!destroyed && firstCheckPending && WeatherPresenter.this.isFirstLaunchToday()) {
                    refreshRunnable.run();
                    firstCheckPending = false;
                } else if (!destroyed && firstCheckPending) {
                    calendar.setTime(new Date());
                    // For example, at minute 25 second 30 the delay is (60 − 25) × 60000 − 30 ×
                    // 1000 = 2,070,000 ms, landing exactly on the hour. At minute 0 second 0 it is
                    // a full 3,600,000 ms.
                    int delay = (60 - calendar.get(Calendar.MINUTE)) * 60 * 1000 - calendar.get(Calendar.SECOND) * 1000;
                    HandlerUtils.postDelayed(refreshRunnable, delay);
                    firstCheckPending = false;
                }
            }

            // Acts only when the current wallpaper is of the weather type. It then points the
            // video path at the download path for this weather code, enables the video wallpaper
            // and starts the wallpaper service.
            private void applyWeatherWallpaper(final WeatherIndexBean bean) {
                ThemeData data = ThemeSettingManager.getCurrentWallpaper();
                if (data != null && data.getType() == ThemeData.TYPE_WEATHER) {
                    WallpaperConfig.setVideoPath(ThemeSettingManager.wallpaperDownloadVideoPath(bean.getRealTimeWeatherInfo().getWeatherWallPaperCode()), context);
                    WallpaperConfig.setVideoWallpaperEnabled(true, context);
                    VideoWallpaperService.start(context);
                }
            }

            // The view receives only the error code; the message goes to the log.
            @Override
            public void onFail(CommonServerError error) {
                Log.d(TAG, "onFail: " + error.getMsg());
                if (view != null && !destroyed) {
                    view.showTips(error.getCode());
                }
            }
        });
    }

    /**
     * A null location is ignored. The server's reply is not used on either success or failure.
     */
    public void reportLocation(LocationData location) {
        if (location == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject locJson = new JSONObject();
            locJson.put("provinceName", location.getProvince());
            locJson.put("cityName", location.getCity());
            locJson.put("areaName", location.getDistrict());

            jsonObject.put("data", locJson);

            weatherModel.reportUserInfo(jsonObject, new NetworkResultHelper<Object>() {
                @Override
                public void onSuccess(Object object) {

                }

                @Override
                public void onFail(CommonServerError error) {

                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Removing the pending callback stops the hourly chain, which would otherwise keep
        // reposting itself after destruction.
        HandlerUtils.removeCallbacks(refreshRunnable);
    }

    /**
     * Each run hides the view's loading state and then posts itself again for the next full hour,
     * using the same delay formula as the first scheduling.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if(view != null && !destroyed){
                view.hideLoading();
            }
            calendar.setTime(new Date());
            // 距下一个整点的毫秒数
            int delay = (60 - calendar.get(Calendar.MINUTE)) * 60 * 1000 - calendar.get(Calendar.SECOND) * 1000;
            HandlerUtils.postDelayed(refreshRunnable, delay);
        }
    };

    /**
     * True whenever the stored day differs from todayDate, including the empty default when
     * nothing has been stored yet. It stays true until markTodayLaunched writes the day.
     */
    public boolean isFirstLaunchToday() {
        String lastDate = prefs.getString(KEY_TODAY_FIRST_LAUNCH, "");
        return !TextUtils.equals(todayDate, lastDate);
    }

    /**
     * Writes today's day string and commits it at once. This is what later makes
     * isFirstLaunchToday return false for the rest of the day.
     */
    public void markTodayLaunched() {
        prefs.putString(KEY_TODAY_FIRST_LAUNCH, todayDate);
        prefs.commit();
    }

    /**
     * Defaults to true until setFirstLaunch stores a value.
     */
    public boolean isFirstLaunch() {
        return prefs.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean launch) {
        prefs.putBoolean(KEY_FIRST_LAUNCH, launch);
        prefs.commit();
    }
}
