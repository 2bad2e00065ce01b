package com.fenberen.ringshow.accessibilitysuper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The permission flags the user confirms by hand ("已经开启") for pages the framework can't read:
 * float_window_permission, cm_permission_auto_start, write_system_setting, screen_lock_display,
 * start_bg_activity. PermissionChecker2 reads them back.
 */
public class PermissionPrefs {
    private final SharedPreferences prefs;

    private PermissionPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("permission_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The framework keeps one SharedPreferences per name, so every instance reads the same store.
     */
    public static PermissionPrefs getInstance(Context context) {
        return new PermissionPrefs(context);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
