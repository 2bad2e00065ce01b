package com.quavafen.stepaward.business.utils;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * Runtime permission requests: the callback gets true once every permission asked for is granted.
 */
public class PermissionUtils {

    public static void requestPermissions(Activity activity, String[] permissions, Consumer<Boolean> callback) {
        new RxPermissions(activity).request(permissions).subscribe(callback);
    }
}
