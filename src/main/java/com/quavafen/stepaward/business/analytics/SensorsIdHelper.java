package com.quavafen.stepaward.business.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.stepaward.business.utils.PreferenceStore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * 服务端下发的神策用户 id：登录神策并保存，下次启动时由 AnalyticsManager 恢复
 */
public class SensorsIdHelper {

    private static final String KEY_DISTINCT_ID = "sensorsDistinctId";

    public static void saveDistinctId(Context context, String distinctId) {
        if (TextUtils.isEmpty(distinctId)) {
            return;
        }
        PreferenceStore.getInstance(context).putString(KEY_DISTINCT_ID, distinctId).commit();
        SensorsDataAPI.sharedInstance().login(distinctId);
    }

    static String getDistinctId(Context context) {
        return PreferenceStore.getInstance(context).getString(KEY_DISTINCT_ID, null);
    }
}
