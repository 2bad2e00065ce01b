// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) lock screen settings, kept in its
// SharedPreferences.
package com.xmiles.sceneadsdk.lockscreen.setting.data;

import android.content.Context;
import android.content.SharedPreferences;

public class LockScreenSettingData {

    private final SharedPreferences preferences;

    private LockScreenSettingData(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("scenesdk_lockscreen", Context.MODE_PRIVATE);
    }

    /** The settings of the given context's app; cheap to get, so not kept. */
    public static LockScreenSettingData getInstance(Context context) {
        return new LockScreenSettingData(context);
    }

    public void setChargeScreenShown(boolean shown) {
        preferences.edit().putBoolean("charge_screen_shown", shown).apply();
    }
}
