package com.quavafen.stepaward.business.utils;

import android.util.Log;

/**
 * 业务层日志
 */
public class LogUtils {

    private static final String TAG = "xmaili_business";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
