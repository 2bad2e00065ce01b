package com.quavafen.stepaward.business.utils;

import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * 机型与 ROM 判断
 */
public class DeviceUtils {

    private static boolean manufacturerIs(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return manufacturerIs("huawei", "honor");
    }

    public static boolean isOppo() {
        return manufacturerIs("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return manufacturerIs("vivo");
    }

    public static boolean isXiaomi() {
        return manufacturerIs("xiaomi", "redmi");
    }

    /**
     * Android 8.0 起悬浮窗权限在设置里叫"显示在其他应用上层"
     */
    public static boolean useOverlayTitle() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * EMUI：系统壁纸页返回码相反、默认拨号走"首选应用"页
     */
    public static boolean isSpecialRom() {
        return !TextUtils.isEmpty(getRomVersion());
    }

    /**
     * EMUI 版本名，如 "EmotionUI_5.0.1"；非 EMUI 为空串
     */
    public static String getRomVersion() {
        return SystemProperties.get("ro.build.version.emui", "");
    }

    /**
     * 双卡铃声存在 ringtone_sim2 的 ROM
     */
    public static boolean isSimRingtoneRom() {
        return isXiaomi();
    }

    public static boolean isOtherSimRingtoneRom() {
        return isVivo();
    }

    /**
     * 第二铃声存在 ringtone2 的 ROM
     */
    public static boolean isRingtone2Rom() {
        return isOppo();
    }

    /**
     * Android 10 起后台不能直接启动界面，来电改用悬浮窗展示
     */
    public static boolean shouldUseCallWindow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isFloatWindowSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
