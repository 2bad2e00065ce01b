package com.quavafen.stepaward.business.utils;

/**
 * 记录页面最近一次回到前台的时间
 */
public class AppResumeUtils {

    private static long lastResumeTime;

    public static void notifyResume() {
        lastResumeTime = System.currentTimeMillis();
    }

    public static long getLastResumeTime() {
        return lastResumeTime;
    }
}
