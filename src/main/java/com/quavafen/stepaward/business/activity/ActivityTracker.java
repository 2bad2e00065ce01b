package com.quavafen.stepaward.business.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的广告 SDK 页面，便于统一关闭
 */
public class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

}
