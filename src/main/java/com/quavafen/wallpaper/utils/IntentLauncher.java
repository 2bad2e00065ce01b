/*
 * Static helpers that launch system settings screens and other apps through Intents. Most launch
 * failures are caught, so callers get a boolean or a fallback page rather than an exception.
 * startPermissionGuide opens a permission page supplied by RomPermissionManager, falls back to the
 * app details page, and then starts PermissionGuideActivity. The dialer methods build the telecom
 * change-default-dialer Intent; on certain ROMs they first try a device-specific preferred-apps
 * screen. Both dialer methods and the QR launcher hand their Intent to startActivitySafely.
 */
package com.quavafen.wallpaper.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.quavafen.stepaward.business.utils.DeviceUtils;
import com.test.rommatch.activity.PermissionGuideActivity;
import com.test.rommatch.activity.RomPermissionManager;

import java.net.URISyntaxException;

/**
 * IntentLauncher - 统一的 Intent 启动工具
 */
public class IntentLauncher {

    /**
     * ============================================
     * 权限引导相关方法
     * ============================================
     */

    /**
     * 打开权限设置页面，并启动权限引导
     */
    public static void startPermissionGuide(Context context, int permissionType) {
        // Tracks whether a settings page was opened. The catch branch also sets it, so the
        // fallback below runs only when no permission Intent exists.
        boolean success = false;

        // 1. 尝试打开系统权限设置页
        Intent intent = RomPermissionManager.getInstance().getPermissionIntent(permissionType);
        if (intent != null) {
            try {
                context.startActivity(intent);
                success = true;
            } catch (Exception e) {
                // 如果打开失败，尝试打开应用详情页
                intent = RomPermissionManager.getInstance().getAppDetailsIntent();
                // This fallback launch is not wrapped in a try, so an exception here propagates to
                // the caller.
                context.startActivity(intent);
                success = true;
            }
        }

        // 2. 如果没有对应的 Intent，打开应用详情页
        if(!success) {
            // 打开应用详情页
            intent = RomPermissionManager.getInstance().getAppDetailsIntent();
            // Reached only when getPermissionIntent returned null.
            context.startActivity(intent);
        }

        // Runs after every settings launch path, whichever page was opened.
        PermissionGuideActivity.start(permissionType, context);
    }

    /**
     * 方法：打开默认拨号应用设置界面
     * 功能：唤起 Android 系统的默认拨号应用设置
     * 目的：让用户设置本应用为默认拨号应用
     */
    public static boolean requestDefaultDialer(Context context) {
        // 创建 Intent 对象，用于启动系统设置页面
        Intent intent = new Intent();

        // The special preferred-apps screen is tried only on a special ROM whose version string
        // contains "5.0.1".
        String versionName = DeviceUtils.getRomVersion();
        if (DeviceUtils.isSpecialRom() &&
                !TextUtils.isEmpty(versionName) && versionName.contains("5.0.1")) {
            // 设置 Intent 目标组件为系统设置的"首选应用"页面
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.Settings$PreferredListSettingsActivity"));

            // FLAG_ACTIVITY_NEW_TASK: 在新任务中启动
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // 尝试启动设置页面，并处理异常
            try {
                context.startActivity(intent);
                // On success the standard action is skipped. On failure execution falls through to
                // the telecom action below.
                return true;
            } catch (Exception e) {
                // 如果无法打开该页面，则打印异常信息
                e.printStackTrace();
            }
            // 清除显式组件，否则下面的 Action 不会生效
            intent.setComponent(null);
        }

        // 使用标准的系统方案
        // 设置 Intent Action 为 "android.telecom.action.CHANGE_DEFAULT_DIALER"，用于打开默认拨号设置
        intent.setAction("android.telecom.action.CHANGE_DEFAULT_DIALER");

        // 将当前应用包名作为参数传入，使系统提示用户将本应用设置为默认拨号应用
        intent.putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", context.getPackageName());

        // 使用同样的方式启动设置页面
        return startActivitySafely(context, intent);
    }

    /**
     * 请求将指定应用设置为默认拨号应用
     */
    public static boolean requestDefaultDialerFor(Context context, String packageName) {
        // 创建拨号应用设置的 Intent
        Intent intent = new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER");
        // 将要设置的应用包名作为参数传入
        intent.putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", packageName);
        // Returns false instead of throwing when no activity handles the request.
        return startActivitySafely(context, intent);
    }

    /**
     * 通过 QQ 二维码链接打开 QQ
     */
    public static boolean openQqQrCode(Context context, String splicing) {
        Intent intent = new Intent();
        // splicing is appended as-is as the last query value, so the caller must pass an already
        // URL-encoded string.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + splicing));
        return startActivitySafely(context, intent);
    }

    public static void openNotificationSettings(Context context) {
    }

    public static void openFloatWindowSettings(Context context) {
    }

    public static void openLockScreenSettings(Context context) {
    }

    public static void openAutoStartSettings(Context context) {
    }

    public static void openBatterySettings(Context context) {
    }

    public static void openInstallSettings(Context context) {
    }

    public static void openWriteSettingsPage(Context context) {
    }

    public static void openUsageAccessSettings(Context context) {
    }

    public static void openBackgroundSettings(Context context, String packageName) {
    }

    public static void openAccessibilitySettings(Context context) {
    }

    public static boolean hasPermission(Context context, int permissionType) {
        return false;
    }

    public static void handlePermissionStatus(int statusCode, Context context) {
    }

    /**
     * 根据URI与包名启动Intent
     */
    public static boolean startIntentUri(Context context, String uri, String pkgName) {
        try {
            // URI_INTENT_SCHEME parses an "intent:" style URI, including its action, component and
            // extras.
            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            // setFlags replaces any flags parsed from the URI with NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(pkgName)) {
                // Restricting the package makes resolution consider only that app's activities.
                intent.setPackage(pkgName);
            }
            // Checking resolution first returns false, instead of throwing, when nothing matches.
            // MATCH_DEFAULT_ONLY limits the check to activities that accept the default category.
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 启动 Activity，失败时返回 false
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any exception, such as ActivityNotFoundException or SecurityException, is printed
            // and turned into false.
            e.printStackTrace();
            return false;
        }
    }
}
