package com.quavafen.stepaward.business.analytics;

import android.app.Application;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * 统计初始化入口
 */
public class AnalyticsManager {

    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private final Tracker tracker = new Tracker();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public static class Tracker {

        /**
         * 用上次保存的神策用户 id 登录
         */
        public void init(Application application) {
            String distinctId = SensorsIdHelper.getDistinctId(application);
            if (!TextUtils.isEmpty(distinctId)) {
                SensorsDataAPI.sharedInstance().login(distinctId);
            }
        }
    }
}
