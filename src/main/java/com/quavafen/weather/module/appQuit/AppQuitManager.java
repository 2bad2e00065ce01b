package com.quavafen.weather.module.appQuit;

import android.app.Activity;

/**
 * 记录应用退到后台的时间和页面，回到前台时清除
 */
public class AppQuitManager {

    private static long leaveTime;
    private static String leavePage;

    public static void handleLeave(Activity activity) {
        leaveTime = System.currentTimeMillis();
        leavePage = activity.getClass().getName();
    }

    public static void handleReturn(Activity activity) {
        leaveTime = 0;
        leavePage = null;
    }

}
