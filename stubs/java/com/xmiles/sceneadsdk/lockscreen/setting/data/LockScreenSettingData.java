// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) lock screen settings, kept in its
// SharedPreferences.
package com.xmiles.sceneadsdk.lockscreen.setting.data;

import android.content.Context;
import android.content.SharedPreferences;

public class LockScreenSettingData {

    private static volatile LockScreenSettingData instance;
    private final SharedPreferences preferences;

    private LockScreenSettingData(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("scenesdk_lockscreen", Context.MODE_PRIVATE);
    }

    public static LockScreenSettingData getInstance(Context context) {
        if (instance == null) {
            synchronized (LockScreenSettingData.class) {
                if (instance == null) {
                    instance = new LockScreenSettingData(context);
                }
            }
        }
        return instance;
    }

    public void setChargeScreenShown(boolean shown) {
        preferences.edit().putBoolean("charge_screen_shown", shown).apply();
    }
}
