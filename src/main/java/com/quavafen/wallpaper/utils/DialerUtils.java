package com.quavafen.wallpaper.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Interim for IntentLauncher.requestDefaultDialerFor, which does the same job: IntentLauncher
 * can't be compiled until the permission repair classes it calls exist. Once it is in the build,
 * RingtoneUtils.isSystemDialer should call IntentLauncher and this file go.
 */
public class DialerUtils {

    public static boolean requestDefaultDialerFor(Context context, String packageName) {
        Intent intent = new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER");
        intent.putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", packageName);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
