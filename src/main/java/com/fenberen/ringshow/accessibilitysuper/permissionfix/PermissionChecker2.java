package com.fenberen.ringshow.accessibilitysuper.permissionfix;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.fenberen.ringshow.accessibilitysuper.util.PermissionPrefs;
import com.test.rommatch.activity.RomPermissionManager;
import com.test.rommatch.entity.AutoPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the state of a call-show permission: {@link #STATE_GRANTED} (3) or {@link #STATE_DENIED}
 * (1). The float window (1), call notifications (2) and write settings (31) are read from the
 * framework; auto start (3), lock-screen display (32) and background popup (100) live in vendor
 * settings no app can read. Every id but 2 also counts as granted once the user has confirmed it
 * (the PermissionPrefs flag of {@link #getPrefKey}). PermissionStateHelper is this checker under
 * another name.
 */
public class PermissionChecker2 {
    public static final int STATE_DENIED = 1;
    public static final int STATE_GRANTED = 3;

    /**
     * @param from the caller's check type (1 a list refresh, 2 a state query, 4 the call
     *             screen); every type reads the same state
     */
    public static int getPermissionState(Context context, int permissionId, int from) {
        boolean granted;
        switch (permissionId) {
            case RomPermissionManager.TYPE_FLOATING_WINDOW:
                granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
                break;
            case RomPermissionManager.TYPE_NOTIFICATION:
                String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
                granted = !TextUtils.isEmpty(listeners) && listeners.contains(context.getPackageName() + "/");
                break;
            case RomPermissionManager.TYPE_MODIFY_SETTINGS:
                granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
                break;
            default:
                granted = false;
                break;
        }
        String key = getPrefKey(permissionId);
        return granted || (key != null && PermissionPrefs.getInstance(context).getBoolean(key, false)) ? STATE_GRANTED : STATE_DENIED;
    }

    /**
     * The flag a confirmation of the permission is kept under; none for call notifications, which
     * the framework reports itself.
     */
    public static String getPrefKey(int permissionId) {
        switch (permissionId) {
            case RomPermissionManager.TYPE_FLOATING_WINDOW:
                return "float_window_permission";
            case RomPermissionManager.TYPE_AUTO_START:
                return "cm_permission_auto_start";
            case RomPermissionManager.TYPE_MODIFY_SETTINGS:
                return "write_system_setting";
            case RomPermissionManager.TYPE_LOCK_SCREEN:
                return "screen_lock_display";
            case RomPermissionManager.TYPE_BACKGROUND_POPUP:
                return "start_bg_activity";
            default:
                return null;
        }
    }

    public static boolean hasFloatWindowPermission(Context context) {
        return getPermissionState(context, RomPermissionManager.TYPE_FLOATING_WINDOW, 2) == STATE_GRANTED;
    }

    /**
     * Runtime permissions are asked for from Android 6.0 on.
     */
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Whether the permission is one the repair lists hold on this device (the list
     * RomPermissionManager was given), for the given scene.
     */
    public static boolean needsPermission(Context context, int scene, int permissionId) {
        return RomPermissionManager.permissionsById.containsKey(permissionId);
    }

    /**
     * Keeps the permissions this checker knows, so an id from the downloaded config that has no
     * page is left out of the lists.
     */
    public static ArrayList<AutoPermission> filter(List<AutoPermission> permissions) {
        ArrayList<AutoPermission> result = new ArrayList<>();
        for (AutoPermission permission : permissions) {
            if (RomPermissionManager.getTypeName(permission.getPermissionId()) != null
                    && permission.getPermissionId() != -1) {
                result.add(permission);
            }
        }
        return result;
    }
}
