// Stand-in for the ad SDK's (com.xmiles.sceneadsdk) app helper.
package com.xmiles.sceneadsdk.util.app;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

public class AppUtils {

    /** Wall-clock time (ms) at which this app's process started. */
    public static long getStartTime(Context context) {
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }
}
