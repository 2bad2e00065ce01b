package com.fenberen.ringshow.accessibilitysuper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The permission repair's preference store (for example "write_system_setting": whether the app
 * may write system settings). Only the members the wallpaper utilities call so far.
 */
public class PermissionPrefs {
    private final SharedPreferences prefs;

    private PermissionPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("permission_prefs", Context.MODE_PRIVATE);
    }

    public static PermissionPrefs getInstance(Context context) {
        return new PermissionPrefs(context);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
