// Stand-in for the upgrade SDK's (com.youbale.upgradeapp) helper building its statistics event.
package com.youbale.upgradeapp.utils;

import com.youbale.upgradeapp.UpgradeSensorsAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    public static final String EVENT_NAME = "app_upgrade";

    public static UpgradeSensorsAnalytics getGradeSensorsAnalytics(String state, String buttonName, int upgradeVersion) {
        JSONObject values = new JSONObject();
        try {
            values.put("upgrade_state", state);
            values.put("ck_module", buttonName);
            values.put("upgrade_version", upgradeVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new UpgradeSensorsAnalytics(EVENT_NAME, values);
    }
}
