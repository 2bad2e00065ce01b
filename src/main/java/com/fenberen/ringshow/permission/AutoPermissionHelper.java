/*
 * Drives a list of permissions the user must open by hand: one item is picked, remembered as
 * currentPermission, and its system settings screen is launched with a guide screen. When the user
 * comes back, confirmAutoStart checks that permission and, if it is not yet open, asks in a dialog
 * whether it was opened. A yes answer stores a pref flag, marks the matching list item open and
 * redraws the adapter. Every result is sent to EventTracker and then currentPermission is cleared,
 * so confirm calls only act after a startPermissionSetting call. refreshStates re-checks the whole
 * list and runs onComplete once nothing remains closed.
 */
package com.fenberen.ringshow.permission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.Utils;
import com.fenberen.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.fenberen.ringshow.accessibilitysuper.util.PermissionPrefs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.test.rommatch.activity.PermissionGuideActivity;
import com.test.rommatch.activity.RomPermissionManager;
import com.test.rommatch.entity.AutoPermission;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 自动权限管理器
 */
public class AutoPermissionHelper {
    public static final String TAG = "c";
    /**
     * Taken from the fragment once in the constructor, and used as the context for permission
     * checks, prefs and the confirm dialog.
     */
    private Activity activity;
    /**
     * Notified after a list item's state is changed so the list redraws.
     */
    private RecyclerView.Adapter adapter;
    private Fragment fragment;
    /**
     * Run by refreshStates when every permission in the list checks as open.
     */
    private Runnable onComplete;
    /**
     * 当前开启的权限
     */
    private AutoPermission currentPermission;


    public AutoPermissionHelper(RecyclerView.Adapter adapter, Fragment fragment, Runnable onComplete) {
        this.adapter = adapter;
        this.fragment = fragment;
        this.onComplete = onComplete;
        // getActivity() returns null while the fragment is not attached, so the helper should be
        // built after attachment; the activity is not read again later.
        activity = fragment.getActivity();
    }


    /**
     * 查找并开始授权
     */
    public boolean startFirstNotEnabled(ArrayList<AutoPermission> permissions) {
        // Scans in list order and opens settings for the first item not in STATE_OPEN, e.g. [open,
        // closed, closed] starts the second; null, empty or all-open lists return false and start
        // nothing.
        if (permissions == null) return false;
        for (AutoPermission permission : permissions) {
            if (permission.getState() != AutoPermission.STATE_OPEN) {
                startPermissionSetting(permission);
                return true;
            }
        }
        return false;
    }

    public AutoPermission getCurrentPermission() {
        return currentPermission;
    }

    /**
     * 启动权限设置界面
     */
    public void startPermissionSetting(final AutoPermission permission) {
        // Marked active even when the permission is already open; everything below happens only
        // for a permission that is not open.
        RomPermissionManager.setActive(true);
        Log.i("PermissionListFragment", "startPermissionSetting");
        if (permission.getState() != AutoPermission.STATE_OPEN) {
            // Remembered so confirmAutoStart can check and report this permission after the user
            // returns.
            currentPermission = permission;
            Intent intent = RomPermissionManager.getInstance().getPermissionIntent(permission.getPermissionId());
            // Fallback order: the ROM-specific intent, then app details if launching it throws;
            // with no intent, Huawei devices get their permission manager and others get app
            // details.
            if (intent != null) {
                try {
                    fragment.startActivity(intent);
                } catch (Exception e) {
                    fragment.startActivity(RomPermissionManager.getInstance().getAppDetailsIntent());
                }
            } else {
                if (RomUtils.isHuawei()) {
                    startHuaweiPermissionManager();
                } else {
                    fragment.startActivity(RomPermissionManager.getInstance().getAppDetailsIntent());
                }
            }
            // 打开引导界面
            PermissionGuideActivity.start(permission.getPermissionId(), fragment.getActivity());
        }
    }

    /**
     * 进入华为权限管理界面
     */
    private void startHuaweiPermissionManager() {
        // Targets the system manager screen by explicit component name with this app's package as
        // an extra; any failure, such as the component being absent, falls back to the app details
        // screen.
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
            intent.putExtra("packageName", Utils.getApp().getPackageName());
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.startActivity(RomPermissionManager.getInstance().getAppDetailsIntent());
        }
    }

    /**
     * 用户在x权限开启时，检查开启弹窗
     */
    public void confirmAutoStart(ArrayList<AutoPermission> permissions, Runnable onFinish) {
        // Does nothing unless startPermissionSetting set a permission. A checker result of 3
        // counts as open: the success is then reported and currentPermission cleared without
        // showing the dialog or running onFinish.
        if (currentPermission != null) {
            // 已开启则直接统计结果，不弹窗
            if (PermissionChecker2.getPermissionState(activity, currentPermission.getPermissionId(), 2) == 3) {
                String permissionName = "成功";
                Log.d(TAG, "checkShowAutoStartComfirmDialog: " + currentPermission.getTitle() + permissionName);
                trackPermissionResult(currentPermission.getTitle(), permissionName);
                currentPermission = null;
                return;
            }

            showConfirmDialog(permissions, onFinish);
        }
    }

    /**
     * 确认开启x权限弹窗
     */
    private void showConfirmDialog(ArrayList<AutoPermission> permissions, Runnable onFinish) {
        // Cancelling with back or an outside touch runs neither button handler, so
        // currentPermission then stays set for the next confirmAutoStart.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("是否已开启【" + RomPermissionManager.getTypeName(currentPermission.getPermissionId()) + "】权限？");
        builder.setPositiveButton("已经开启", (dialog, which) -> onConfirmPositive(permissions, onFinish, dialog, which));
        builder.setNegativeButton("未开启", (dialog, which) -> onConfirmNegative(dialog, which));
        builder.show();
    }

    private void onConfirmPositive(ArrayList<AutoPermission> permissions,
                                   Runnable onFinish,
                                   DialogInterface dialog, int which) {
        // Guards against a click arriving after the current permission was already reported and
        // cleared.
        if (currentPermission == null) {
            return;
        }
        // Ids 1, 3, 31, 32 and 100 each write their own pref flag and set the first list item with
        // the same id to state 1; any other id goes straight to reporting.
        if (currentPermission.getPermissionId() == 1) {
            PermissionPrefs.getInstance(activity).putBoolean("float_window_permission", true);
            for (AutoPermission item : permissions) {
                if (item.getPermissionId() != 1)
                    continue;
                item.setState(1);
                adapter.notifyDataSetChanged();
                break;
            }
        } else if (currentPermission.getPermissionId() == 3) {
            PermissionPrefs.getInstance(activity).putBoolean("cm_permission_auto_start", true);
            for (AutoPermission item : permissions) {
                if (item.getPermissionId() != 3)
                    continue;
                item.setState(1);
                adapter.notifyDataSetChanged();
                break;
            }
        } else if (currentPermission.getPermissionId() == 31) {
            // 打开系统设置
            PermissionPrefs.getInstance(activity).putBoolean("write_system_setting", true);
            for (AutoPermission item : permissions) {
                if (item.getPermissionId() != 31) {
                    continue;
                }
                item.setState(1);
                adapter.notifyDataSetChanged();
                break;
            }
        } else if (currentPermission.getPermissionId() == 32) {
            // 锁屏显示
            PermissionPrefs.getInstance(activity).putBoolean("screen_lock_display", true);
            for (AutoPermission item : permissions) {
                if (item.getPermissionId() != 32) {
                    continue;
                }
                item.setState(1);
                adapter.notifyDataSetChanged();
                break;
            }
        } else if (currentPermission.getPermissionId() == 100) {
            PermissionPrefs.getInstance(activity).putBoolean("start_bg_activity", true);
            for (AutoPermission item : permissions) {
                if (item.getPermissionId() != 100)
                    continue;
                item.setState(1);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        // The reported result reads currentPermission's own state, not the list item just updated;
        // afterwards the permission is cleared and onFinish runs.
        String permissionName = currentPermission.getState() == AutoPermission.STATE_OPEN ? "成功" : "失败";
        Log.d(TAG, "showAutoStartComfirmDialog 已经开启: " + currentPermission.getTitle() + permissionName);
        trackPermissionResult(currentPermission.getTitle(), permissionName);
        currentPermission = null;
        onFinish.run();
    }

    /**
     * 未开启
     */
    @SensorsDataInstrumented
    private void onConfirmNegative(DialogInterface dialog, int which) {
        // Reports the current state as success or failure, clears the permission, dismisses the
        // dialog and passes the click to the Sensors auto-track helper; onFinish is not run on
        // this path.
        String permissionName = currentPermission.getState() == AutoPermission.STATE_OPEN ? "成功" : "失败";
        Log.d(TAG, "showAutoStartComfirmDialog 未开启: " + currentPermission.getTitle() + permissionName);
        trackPermissionResult(currentPermission.getTitle(), permissionName);
        currentPermission = null;
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);

    }

    /**
     * 权限结果统计
     */
    private void trackPermissionResult(String permission, String state) {
        try {
            JSONObject js = new JSONObject();
            // A null or empty title is sent as 未知; JSON or tracker exceptions are printed and
            // swallowed so a failed report does not interrupt the flow.
            js.put("permission_name_m", TextUtils.isEmpty(permission) ? "未知" : permission);
            js.put("permission_state", state);
            EventTracker.track("phoneshow_permission", js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回还没开启的权限数量
     */
    public int refreshStates(ArrayList<AutoPermission> permissions) {
        // Re-checks each item with third argument 1: a result of 3 sets state 1, anything else
        // sets state 3 and is counted. E.g. three items with one not open returns 1 and skips
        // onComplete; an empty list returns 0 and runs onComplete. The adapter is notified after
        // onComplete.
        int remind = 0;
        for (AutoPermission item : permissions) {
            boolean result = PermissionChecker2.getPermissionState(activity, item.getPermissionId(), 1) == 3;
            if (result) {//开启
                item.setState(1);
            } else {//未开启
                ++remind;
                item.setState(3);
            }
        }
        if (remind == 0) {
            onComplete.run();
        }
        adapter.notifyDataSetChanged();
        return remind;
    }

    /**
     * 所有项都已开启
     */
    public boolean allOpened(ArrayList<AutoPermission> permissions) {
        // Uses isOpen() instead of comparing getState(); an empty list returns true.
        for (AutoPermission permission : permissions) {
            if (!permission.isOpen()) {
                return false;
            }
        }
        return true;
    }
}
