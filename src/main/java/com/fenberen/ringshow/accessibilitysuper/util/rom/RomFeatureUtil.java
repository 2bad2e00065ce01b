package com.fenberen.ringshow.accessibilitysuper.util.rom;

import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * ROM features the permission pages depend on.
 */
public class RomFeatureUtil {

    /**
     * A vivo phone whose system doesn't name its Funtouch OS version has none of the known
     * permission pages.
     */
    public static boolean isUnsupportedRom() {
        return TextUtils.isEmpty(SystemProperties.get("ro.vivo.os.version", ""));
    }
}
