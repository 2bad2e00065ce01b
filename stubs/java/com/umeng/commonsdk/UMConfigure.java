// Stand-in for Umeng's common set-up (com.umeng.commonsdk): nothing reads what it is started
// with, so there is nothing to set up.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
    }
}
