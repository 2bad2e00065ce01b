/*
 * Persists the weather location mode, a manually chosen location and the last known location in
 * one private SharedPreferences file. A lazily created singleton keeps the application context.
 * Setters write synchronously with commit, and getters read the file again on each call. Locations
 * are stored as Gson JSON, and the getters fall back to mode 1, or to null, when nothing is stored
 * or the JSON cannot be parsed.
 */
package com.quavafen.weather.module.weather.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavafen.stepaward.business.location.LocationData;

public class LocationModeManager {

    private static LocationModeManager instance;
    /**
     * Static and set by the constructor; holds the application context so that a passed Activity
     * is not retained.
     */
    private static Context appContext;

    public static final String PREFS_NAME = "weather_location_mode_manager";
    public static final String KEY_MODE = "weather_location_mode";
    public static final String KEY_MANUAL_LOCATION = "weather_location_manual_data";
    public static final String KEY_LAST_KNOWN_LOCATION = "weather_location_last_known_data";

    private LocationModeManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Double-checked lazy creation. Only the first caller's context is used, and later arguments
     * are ignored.
     */
    public static LocationModeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationModeManager.class) {
                if (instance == null) {
                    instance = new LocationModeManager(context);
                }
            }
        }
        return instance;
    }

    public void setLocationMode(int mode) {
        // commit() writes synchronously on the calling thread, so the value is on disk when this
        // returns.
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_MODE, mode).commit();
    }

    public int getMode() {
        // Returns 1 when no mode has been saved.
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_MODE, 1);
    }

    public void setManualLocation(LocationData locationData) {
        String json = new Gson().toJson(locationData);
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_MANUAL_LOCATION, json).commit();
    }

    public LocationData getManualLocation() {
        // An empty default stands for no saved value. An empty or unparsable string yields null,
        // and parse failures are only logged by printStackTrace.
        String dataJson = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_MANUAL_LOCATION, "");
        if (!TextUtils.isEmpty(dataJson)) {
            try {
                return new Gson().fromJson(dataJson, LocationData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public void setLastKnownLocation(LocationData locationData) {
        // Stored as JSON under its own key. WeatherRefreshScheduler reads it back on each refresh
        // tick.
        String json = new Gson().toJson(locationData);
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_LAST_KNOWN_LOCATION, json).commit();
    }

    public LocationData getLastKnownLocation() {
        // Uses the same empty and parse-failure handling as getManualLocation.
        String dataJson = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LAST_KNOWN_LOCATION, "");
        if (!TextUtils.isEmpty(dataJson)) {
            try {
                return new Gson().fromJson(dataJson, LocationData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
