/*
 * Ends the call through TelecomManager.endCall, which is available from P, and requires
 * ANSWER_PHONE_CALLS. Returns true once the request is sent, regardless of endCall's own boolean
 * result; returns false when the service or the permission is missing.
 */
package com.quavafen.wallpaper.call;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;

import androidx.annotation.RequiresApi;

/**
 * 通过TelecomManager结束电话。
 *
 * @see Build.VERSION_CODES#P
 */
@RequiresApi(api = Build.VERSION_CODES.P)
public class TelecomEndCallHandler implements CallEnder {
    @Override
    public boolean endCall(Context context) {
        TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (tm != null &&
                context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
            tm.endCall();
            return true;
        }
        return false;
    }
}
