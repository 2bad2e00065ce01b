package com.quavafen.stepaward.business.debug;

import android.content.Context;

import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.stepaward.business.utils.PreferenceStore;

/**
 * 调试配置：调试开关、测试环境，以及调试页改过的渠道和设备 id
 */
public class DebugConfig {

    private static final String PREFS_NAME = "debug_config";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_TEST_ENVIRONMENT = "testEnvironment";

    private static boolean debug;
    private static boolean testEnvironment;
    private static String channel;
    private static String deviceId;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isTestEnvironment() {
        return testEnvironment;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    private static PreferenceStore store(Context context) {
        return PreferenceStore.getInstance(context, PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 重新读取调试页保存的值
     */
    public static void reload() {
        Context context = ContextUtils.getContext();
        if (context == null) {
            return;
        }
        PreferenceStore store = store(context);
        channel = store.getString(KEY_CHANNEL, null);
        deviceId = store.getString(KEY_DEVICE_ID, null);
        testEnvironment = store.getBoolean(KEY_TEST_ENVIRONMENT, false);
    }

    public static void saveChannel(Context context, String newChannel) {
        store(context).putString(KEY_CHANNEL, newChannel).commit();
    }

    public static void saveDeviceId(String newDeviceId) {
        store(ContextUtils.getContext()).putString(KEY_DEVICE_ID, newDeviceId).commit();
    }

    /**
     * 清除调试页保存的渠道、设备 id 和环境，恢复默认
     */
    public static void reset(Context context) {
        store(context).remove(KEY_CHANNEL).remove(KEY_DEVICE_ID).remove(KEY_TEST_ENVIRONMENT).commit();
        channel = null;
        deviceId = null;
        testEnvironment = false;
    }
}
