package com.quavafen.stepaward.business.utils;

/**
 * 页面回到前台时的通知；没有读取它的地方
 */
public class AppResumeUtils {

    public static void notifyResume() {
    }
}
