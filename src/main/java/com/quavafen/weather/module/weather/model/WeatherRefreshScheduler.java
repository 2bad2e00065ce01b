/*
 * Refreshes weather periodically for the last known location using a java.util.Timer. The
 * singleton owns a WeatherPresenter created with a null second argument. On each tick it reads the
 * location from LocationModeManager and skips the tick when none is stored.
 */
package com.quavafen.weather.module.weather.model;

import android.content.Context;

import com.quavafen.stepaward.business.location.LocationData;
import com.quavafen.weather.module.weather.WeatherPresenter;

import java.util.Timer;
import java.util.TimerTask;

public class WeatherRefreshScheduler {

    private static WeatherRefreshScheduler instance;
    private WeatherPresenter weatherLoader;
    private Timer timer;
    /**
     * The context from the first getInstance call, kept for the scheduler's lifetime.
     */
    private Context context;

    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms.
     */
    public static final int REFRESH_INTERVAL_MS = 60 * 60 * 1000;

    private WeatherRefreshScheduler(Context context) {
        this.context = context;
        this.weatherLoader = new WeatherPresenter(context, null);
    }

    public static WeatherRefreshScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherRefreshScheduler.class) {
                if (instance == null) {
                    instance = new WeatherRefreshScheduler(context);
                }
            }
        }
        return instance;
    }

    /**
     * Any previous timer is cancelled, so repeated calls leave one running schedule. The first
     * fetch happens immediately (delay 0) and then once per interval on the Timer's background
     * thread.
     */
    public void start() {
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LocationData locationData = LocationModeManager.getInstance(context).getLastKnownLocation();
                if (locationData != null) {
                    weatherLoader.fetchWeather(locationData.getProvince(), locationData.getCity(), locationData.getDistrict(), locationData.getMode());
                }
            }
        }, 0, REFRESH_INTERVAL_MS);
    }

    /**
     * Cancels the timer but keeps the reference; a later start() cancels it again and creates a
     * new one.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
