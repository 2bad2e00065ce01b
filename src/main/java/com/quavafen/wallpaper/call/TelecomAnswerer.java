/*
 * Answers through TelecomManager.acceptRingingCall, which is available from O. Returns true once
 * the request is issued with ANSWER_PHONE_CALLS granted, and false without the service or the
 * permission; true does not confirm that a call was answered.
 */
package com.quavafen.wallpaper.call;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;

import androidx.annotation.RequiresApi;

/**
 * 通过TelecomManager接听电话。
 *
 * @see Build.VERSION_CODES#O
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class TelecomAnswerer implements CallAnswerer {
    @Override
    public boolean answer(Context context) {
        TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (tm != null
                && context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
            tm.acceptRingingCall();
            return true;
        }
        return false;
    }
}
