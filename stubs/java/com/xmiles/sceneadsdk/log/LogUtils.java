// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) logger, writing to android.util.Log.
package com.xmiles.sceneadsdk.log;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "SceneAdSdk";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
