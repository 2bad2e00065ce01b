package com.fenberen.ringshow.accessibilitysuper.util;

import android.content.Context;

import java.io.File;

/**
 * Whether a one-key fix has run to its end, and the folder the downloaded permission scripts and
 * config live in.
 */
public class FixStateUtil {
    private static final String KEY_FIXED = "one_key_fixed";

    public static boolean isFixed(Context context) {
        return PermissionPrefs.getInstance(context).getBoolean(KEY_FIXED, false);
    }

    public static void setFixed(Context context, boolean fixed) {
        PermissionPrefs.getInstance(context).putBoolean(KEY_FIXED, fixed);
    }

    public static String getDownloadDir(Context context) {
        File dir = new File(context.getFilesDir(), "permission");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
