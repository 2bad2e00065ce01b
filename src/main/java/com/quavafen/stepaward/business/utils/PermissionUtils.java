package com.quavafen.stepaward.business.utils;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 运行时权限申请，结果为是否全部授予
 */
public class PermissionUtils {

    public static void requestPermissions(Activity activity, String[] permissions, Consumer<Boolean> callback) {
        new RxPermissions(activity).request(permissions).subscribe(callback, Throwable::printStackTrace);
    }
}
