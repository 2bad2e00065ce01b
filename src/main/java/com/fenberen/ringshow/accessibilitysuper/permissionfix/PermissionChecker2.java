package com.fenberen.ringshow.accessibilitysuper.permissionfix;

import android.app.Activity;
import android.os.Build;

/**
 * Permission checks of the call-show permission repair. Only the member the wallpaper utilities
 * call so far; the repair issue adds the rest.
 */
public class PermissionChecker2 {

    /**
     * Whether permissions are asked for at run time on this device (Android 6 and later); before
     * that they are granted at install.
     */
    public static boolean isSupported(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
