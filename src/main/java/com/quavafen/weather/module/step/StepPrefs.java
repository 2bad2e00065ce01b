package com.quavafen.weather.module.step;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 计步页的开关：页面是否暂停、计步是否打开、计步类型是否刚改变
 */
public class StepPrefs {

    private static final String NAME = "step_prefs";
    private static final String KEY_PAUSED = "paused";
    private static final String KEY_STEP_ENABLED = "step_enabled";
    private static final String KEY_STEP_CHANGED = "step_changed";

    /**
     * 计步页新建时清掉上次销毁时留下的暂停标记
     */
    public static void init(Context context) {
        setPaused(context, false);
    }

    public static void setPaused(Context context, boolean paused) {
        prefs(context).edit().putBoolean(KEY_PAUSED, paused).apply();
    }

    public static boolean isStepEnabled(Context context) {
        return prefs(context).getBoolean(KEY_STEP_ENABLED, false);
    }

    public static void setStepEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_STEP_ENABLED, enabled).apply();
    }

    public static void setStepChanged(Context context, boolean changed) {
        prefs(context).edit().putBoolean(KEY_STEP_CHANGED, changed).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
