package com.quavafen.stepaward.base.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.quavafen.stepaward.business.debug.DebugConfig;

/**
 * 设备标识与机型名
 */
public class DeviceInfoUtil {

    /**
     * 调试页保存过的设备 id 优先，否则为 ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        String debugId = DebugConfig.getDeviceId();
        if (!TextUtils.isEmpty(debugId)) {
            return debugId;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }
}
