package com.quavafen.stepaward.business.utils;

import java.util.Locale;

/**
 * 通话时长格式化
 */
public class TimeFormatter {

    /**
     * 毫秒 -> "HH:mm:ss"
     */
    public static String formatLongDuration(long millis) {
        long seconds = millis / 1000L;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 秒 -> "mm:ss"
     */
    public static String formatSeconds(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
