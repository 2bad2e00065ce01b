// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) SharedPreferences wrapper.
package com.xmiles.sceneadsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private final SharedPreferences preferences;

    public PreferenceUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
