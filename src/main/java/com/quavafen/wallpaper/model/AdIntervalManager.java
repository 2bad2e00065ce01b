/*
 * Decides whether an ad may show at three trigger points: a call, the lock screen and the desktop.
 * It counts each trigger in a private preference store and tests the count against intervals from
 * a remotely fetched rule. The singleton's constructor posts {"data":{}} through AdRuleApi and
 * replaces config with the response on success. Until then, or after a failure, config stays a
 * default RespAdInterval. Callers bump a counter with an increment method and ask the matching
 * shouldShow method. That method returns false while AppFlag.isEnabled().
 */
package com.quavafen.wallpaper.model;

import android.content.Context;

import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stepaward.business.utils.PreferenceStore;
import com.quavafen.wallpaper.model.bean.resp.RespAdInterval;

import org.json.JSONException;
import org.json.JSONObject;

public class AdIntervalManager {

    private static final String TAG = "AdIntervalManager";

    private static AdIntervalManager instance;

    private Context context;
    /**
     * Starts as a default object and is replaced asynchronously, so checks made before the
     * response arrives use the default intervals.
     */
    private RespAdInterval config;

    /**
     * The counters live in the preference file named by TAG, one key per trigger, and are never
     * reset here.
     */
    private static final String KEY_CALL_COUNT = "key_call_count";

    private static final String KEY_LOCK_SCREEN_COUNT = "key_lock_screen_count";
    private static final String KEY_DESKTOP_COUNT = "key_desktop_count";


    private AdIntervalManager(Context context) {
        this.context = context;
        config = new RespAdInterval();
        JSONObject jsonObject = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            jsonObject.put("data", dataJson);
            // The application context is used for the request.
            AdRuleApi api = new AdRuleApi(context.getApplicationContext());
            api.requestAdRule(jsonObject, new NetworkResultHelper<RespAdInterval>() {
                @Override
                public void onSuccess(RespAdInterval result) {
                    setConfig((RespAdInterval) result);
                }

                // Helper inside the callback that writes the outer field, replacing any earlier
                // config.
                public void setConfig(RespAdInterval config) {
                    AdIntervalManager.this.config = config;
                }

                @Override
                public void onFail(CommonServerError error) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static AdIntervalManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdIntervalManager.class) {
                if (instance == null) {
                    instance = new AdIntervalManager(context);
                }
            }
        }
        return instance;
    }

    public RespAdInterval getConfig() {
        // Never returns null; a missing config yields a fresh default.
        return config == null ? new RespAdInterval() : config;
    }

    public void incrementCallCount() {
        // Read, increment, write and save, so each event is stored right away.
        final PreferenceStore tStorage = PreferenceStore.getInstance(context, TAG, Context.MODE_PRIVATE);
        int count = tStorage.getInt(KEY_CALL_COUNT, 0);
        count++;
        tStorage.putInt(KEY_CALL_COUNT, count);
        tStorage.save();
    }

    public boolean shouldShowOnCall() {
        if (AppFlag.isEnabled()) {
            return false;
        }
        final PreferenceStore tStorage = PreferenceStore.getInstance(context, TAG, Context.MODE_PRIVATE);
        int count = tStorage.getInt(KEY_CALL_COUNT, 0);
        // An interval of -2 always allows the ad, and 0 or any other negative value never does;
        // with an interval of 3, counts 3, 6 and 9 pass while 4 and 5 fail, and a count of 0 also
        // passes because 0 % 3 == 0.
        if (config.getCallSet() == -2) {
            return true;
        } else if (config.getCallSet() <= 0) {
            return false;
        }
        return count % config.getCallSet() == 0;
    }

    public void incrementLockScreenCount() {
        final PreferenceStore tStorage = PreferenceStore.getInstance(context, TAG, Context.MODE_PRIVATE);
        int count = tStorage.getInt(KEY_LOCK_SCREEN_COUNT, 0);
        count++;
        tStorage.putInt(KEY_LOCK_SCREEN_COUNT, count);
        tStorage.save();
    }

    public boolean shouldShowOnLockScreen() {
        if (AppFlag.isEnabled()) {
            return false;
        }
        final PreferenceStore tStorage = PreferenceStore.getInstance(context, TAG, Context.MODE_PRIVATE);
        int count = tStorage.getInt(KEY_LOCK_SCREEN_COUNT, 0);
        // Same rule as shouldShowOnCall, applied to the lock-screen counter and interval.
        if (config.getLockSet() == -2) {
            return true;
        } else if (config.getLockSet() <= 0) {
            return false;
        }
        return count % config.getLockSet() == 0;
    }

    public void incrementDesktopCount() {
        final PreferenceStore tStorage = PreferenceStore.getInstance(context, TAG, Context.MODE_PRIVATE);
        int count = tStorage.getInt(KEY_DESKTOP_COUNT, 0);
        count++;
        tStorage.putInt(KEY_DESKTOP_COUNT, count);
        tStorage.save();
    }

    public boolean shouldShowOnDesktop() {
        if (AppFlag.isEnabled()) {
            return false;
        }
        final PreferenceStore tStorage = PreferenceStore.getInstance(context, TAG, Context.MODE_PRIVATE);
        int count = tStorage.getInt(KEY_DESKTOP_COUNT, 0);
        // Same rule as shouldShowOnCall, applied to the desktop counter and interval.
        if (config.getDesktopSet() == -2) {
            return true;
        } else if (config.getDesktopSet() <= 0) {
            return false;
        }
        return count % config.getDesktopSet() == 0;
    }
}
