/*
 * Helpers for the default phone app role: checking whether this app holds it, asking the system to
 * grant it, and checking through PermissionChecker2 that the permissions it relies on are open.
 */
package com.fenberen.ringshow.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.fenberen.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.fenberen.ringshow.accessibilitysuper.core.session.PermissionFixSession;

public class DefaultDialerHelper {

    private static final String DIALER_PACKAGE = "com.android.dialer";
    private static final String CONTACTS_PACKAGE = "com.android.contacts";

    public static void onDialerChangeStub(Context context, boolean changeFlag) {
        // Only logs; the context and flag are ignored.
        com.orhanobut.logger.Logger.d("m16979a 空实现");

    }


    public static boolean isDefaultDialer(Context context) {
        // getDefaultDialerPackage exists from API 23, so older versions and a null context report
        // false.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        TelecomManager tm = (TelecomManager) context
                .getSystemService(Context.TELECOM_SERVICE);
        if (tm == null) {
            return false;
        }
        com.orhanobut.logger.Logger.d("isDefaultDialerPackage " + tm.getDefaultDialerPackage());
        // TextUtils.equals accepts a null default package, which gives false.
        return TextUtils.equals(context.getPackageName(), tm.getDefaultDialerPackage());
    }

    /**
     * 请求设置为默认拨号应用
     */
    public static void requestDefaultDialer(Activity activity,
                                            int requestCode) {
        Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
        intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                activity.getPackageName());
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Retries once with FLAG_ACTIVITY_NEW_TASK only when the exception text mentions that
            // flag; the first exception is printed in every case and a second failure is printed
            // too.
            if (e.toString().contains("FLAG_ACTIVITY_NEW_TASK")) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
        }
    }


    /**
     * 检查所需权限
     * return true 代表所需权限均已开启
     */
    public static boolean checkDialerPermissions(Context context) {
        boolean update = true;
        // Permission 100 must give state 3 when the checker says it is needed with 40; permission
        // 32 is then ANDed in the same way. Either needed-but-not-open check makes the result
        // false, and unneeded permissions count as met.
        if (PermissionChecker2.needsPermission(context, 40, 100) && PermissionChecker2.getPermissionState(context, 100, 2) != 3) {
            update = false;
        } else {
            update = true;
        }
        if (PermissionChecker2.needsPermission(context, 40, 32)) {
            update = update && PermissionChecker2.getPermissionState(context, 32, 2) == 3;
        }
        return update;
    }


    /**
     * 空实现
     */
    static class EmptyFinishListener implements PermissionFixSession {
        /**
         * onFinish ignores its result, so this listener can be passed where a session callback is
         * required but nothing should happen.
         */
        @Override
        public void onFinish(int result) {

        }
    }

}
