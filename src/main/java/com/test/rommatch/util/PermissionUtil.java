/*
 * Builds and holds the app's two permission lists and wraps Android runtime permission requests.
 * loadPermissions asks PermissionBridge for a config and, in its callback, refills the static
 * enabledPermissions and allPermissions lists in place, falling back to device-based defaults,
 * then hands allPermissions to RomPermissionManager; the getters return these same list objects,
 * so callers that fetched them early see the refill. Device checks combine DeviceUtils brand
 * tests, Build.MODEL and SDK level to decide which entries exist and whether setup is complete.
 * Runtime requests go through RxPermissions or through the nested PermissionActivity, which
 * reports back via a callback held in a static field.
 */
package com.test.rommatch.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.annimon.stream.Optional;
import com.blankj.utilcode.util.Utils;
import com.fenberen.ringshow.accessibilitysuper.core.AccessibilityFixController;
import com.fenberen.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.fenberen.ringshow.accessibilitysuper.util.rom.RomFeatureUtil;
import com.fenberen.ringshow.main.OneRepairActivity;
import com.quavafen.stepaward.base.utils.DeviceInfoUtil;
import com.quavafen.stepaward.business.utils.DeviceUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.test.rommatch.R;
import com.test.rommatch.config.PermissionBridge;
import com.test.rommatch.activity.PermissionListActivity;
import com.test.rommatch.activity.RomPermissionManager;
import com.test.rommatch.entity.AutoPermission;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtil {
    private static final String TAG = PermissionUtil.class.getSimpleName();
    /**
     * Set by PermissionActivity.startPermissionRequest and read when that activity gets its
     * result; only one callback is kept, so a second request started before the first finishes
     * replaces it.
     */
    private static PermissionCallback callback;



    /**
     * Builds the fallback enabled list: ids 1 and 31 always, then 32, 100, 3 and 2 in that order
     * when their matching is...Supported check passes. Each call creates new AutoPermission
     * objects. The id, title and icon pairs here are repeated in getAlternativePermissions and
     * createPermission and need to stay matched.
     */
    public static ArrayList<AutoPermission> getDefaultPermissions() {
        ArrayList<AutoPermission> permissions = new ArrayList<>();
        AutoPermission float_permission = new AutoPermission(1);
        float_permission.setTitle("展示来电视频");
        float_permission.setIcon(R.mipmap.ic_permission_list_float);
        permissions.add(float_permission);

        AutoPermission bell_permission = new AutoPermission(31);
        bell_permission.setTitle("修改手机来电铃声");
        bell_permission.setIcon(R.mipmap.ic_permission_list_audio);
        permissions.add(bell_permission);

        if (isLockScreenSupported()) {
            AutoPermission lock_permission = new AutoPermission(32);
            lock_permission.setTitle("锁屏展示来电秀");
            lock_permission.setIcon(R.mipmap.ic_lockscreen);
            permissions.add(lock_permission);
        }

        if (isBackgroundPopupSupported()) {
            AutoPermission pop_permission = new AutoPermission(100);
            pop_permission.setTitle("允许后台弹出界面");
            pop_permission.setIcon(R.mipmap.ic_permission_list_background_jump);
            permissions.add(pop_permission);
        }

        if (isLaunchKeepSupported()) {
            AutoPermission keep_permission = new AutoPermission(3);
            keep_permission.setTitle("保持来电秀正常启动");
            keep_permission.setIcon(R.mipmap.ic_permission_list_launch);
            permissions.add(keep_permission);
        }

        if (isNotificationSupported()) {
            AutoPermission notification_permission = new AutoPermission(2);
            notification_permission.setTitle("读取来电通知");
            notification_permission.setIcon(R.mipmap.ic_permission_list_notification);
            permissions.add(notification_permission);
        }

        return permissions;
    }

    //可替代权限容器
    public static ArrayList<AutoPermission> getAlternativePermissions() {
        // Fallback for the full list; it differs from getDefaultPermissions only in the last two
        // entries. Id 3 is added unless DeviceUtils.isOppo() is true and isLaunchKeepSupported()
        // is false, so on any other device it is included even where isLaunchKeepSupported()
        // returns false; id 2 is added on every device.
        ArrayList<AutoPermission> permissions = new ArrayList<>();
        AutoPermission float_permission = new AutoPermission(1);
        float_permission.setTitle("展示来电视频");
        float_permission.setIcon(R.mipmap.ic_permission_list_float);
        permissions.add(float_permission);

        AutoPermission bell_permission = new AutoPermission(31);
        bell_permission.setTitle("修改手机来电铃声");
        bell_permission.setIcon(R.mipmap.ic_permission_list_audio);
        permissions.add(bell_permission);

        if (isLockScreenSupported()) {
            AutoPermission lock_permission = new AutoPermission(32);
            lock_permission.setTitle("锁屏展示来电秀");
            lock_permission.setIcon(R.mipmap.ic_lockscreen);
            permissions.add(lock_permission);
        }

        if (isBackgroundPopupSupported()) {
            AutoPermission pop_permission = new AutoPermission(100);
            pop_permission.setTitle("允许后台弹出界面");
            pop_permission.setIcon(R.mipmap.ic_permission_list_background_jump);
            permissions.add(pop_permission);
        }
        // Because && binds tighter than ||, this is the same as !isOppo() ||
        // isLaunchKeepSupported().
        if (DeviceUtils.isOppo() && isLaunchKeepSupported() || !DeviceUtils.isOppo()) {
            AutoPermission keep_permission = new AutoPermission(3);
            keep_permission.setTitle("保持来电秀正常启动");
            keep_permission.setIcon(R.mipmap.ic_permission_list_launch);
            permissions.add(keep_permission);
        }
        //读取来电通知
        {
            AutoPermission notification_permission = new AutoPermission(2);
            notification_permission.setTitle("读取来电通知");
            notification_permission.setIcon(R.mipmap.ic_permission_list_notification);
            permissions.add(notification_permission);
        }
        return permissions;
    }

    /**
     * Returns the static map itself, so changes a caller makes affect every group request and
     * check below.
     */
    public static Map<String, List<String>> getPermissionGroups() {
        return permissionGroups;
    }

    public static boolean isPermissionGranted(String permission, Context context) {
        PermissionChecker.checkSelfPermission(context, permission);
        // Below API 23 runtime permissions are granted at install time, so any permission is
        // reported granted there regardless of the checker result.
        return Build.VERSION.SDK_INT < 23 || PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * RxPermissions emits a single Boolean that is true only when every requested permission is
     * granted, which selects onGranted or onDenied; with a null callback the request still runs
     * but its result is dropped.
     */
    public static void requestPermissions(String[] permissions, AppCompatActivity activity, PermissionCallback callback) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (callback != null) {
                    if (granted) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                }
            }

        });
    }

    /**
     * The key is a group name such as Manifest.permission_group.STORAGE; an unknown or empty group
     * sends no request and calls neither callback method.
     */
    public static void requestPermissionGroup(String group, AppCompatActivity activity, PermissionCallback callback) {
        List<String> permissions = permissionGroups.get(group);
        if (permissions != null && !permissions.isEmpty()) {
            String[] temp = new String[permissions.size()];
            permissions.toArray(temp);
            RxPermissions rxPermissions = new RxPermissions(activity);
            rxPermissions.request(temp).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (callback != null) {
                        if (granted) {
                            callback.onGranted();
                        } else {
                            callback.onDenied();
                        }
                    }
                }
            });
        }
    }

    //判断当前组内权限是否开启
    public static boolean isGroupGranted(String group, Context context) {
        List<String> permissions = permissionGroups.get(group);
        // An unknown or empty group counts as granted.
        if (permissions == null || permissions.isEmpty()) {
            return true;
        } else {
            return areAllGranted(permissions, context);
        }
    }

    /**
     * Stops at the first permission not granted; an empty list returns true.
     */
    public static boolean areAllGranted(List<String> permissions, Context context) {
        for (String permission : permissions) {
            if (!isPermissionGranted(permission, context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Flattens every group into one request. When nothing is missing, onGranted is called at once
     * and no dialog is shown; otherwise the stream's Boolean goes to notifyCallback and a stream
     * error is reported as onDenied through notifyError.
     */
    public static void requestAllPermissions(AppCompatActivity activity, PermissionCallback callback) {
        List<String> permissions = new ArrayList<String>();
        for (String key : permissionGroups.keySet()) {
            permissions.addAll(permissionGroups.get(key));
        }
        if (permissions.isEmpty() || areAllGranted(permissions, activity)) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            String[] temp = new String[permissions.size()];
            permissions.toArray(temp);
            RxPermissions rxPermissions = new RxPermissions(activity);
            rxPermissions.request(temp).subscribe(granted -> notifyCallback(callback, granted), throwable -> notifyError(callback, throwable));
        }
    }

    private static void notifyCallback(PermissionCallback callback, Boolean granted) throws Exception {
        if (callback != null) {
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
    }

    private static void notifyError(PermissionCallback callback, Throwable throwable) throws Exception {
        if (callback != null) {
            callback.onDenied();
        }
    }

    private static List<String> permissionNames = new ArrayList<String>();

    /**
     * Filled by applyLoadedPermissions from the "permission" key or from getDefaultPermissions; it
     * stays empty until a load has run.
     */
    private static ArrayList<AutoPermission> enabledPermissions = new ArrayList<>();

    /**
     * Both getters return the static list itself, so holders see later clear-and-refill passes and
     * share any state written to its entries.
     */
    public static ArrayList<AutoPermission> getEnabledPermissions() {
        return enabledPermissions;
    }

    /**
     * Filled from the "allpermission" key or from getAlternativePermissions; it is the list passed
     * to RomPermissionManager and to PermissionListActivity.
     */
    private static ArrayList<AutoPermission> allPermissions = new ArrayList<>();

    public static ArrayList<AutoPermission> getAllPermissions() {
        return allPermissions;
    }


    public static void loadPermissions(Context context) {
        // The lists are filled inside the callback handed to PermissionBridge.loadConfig, not by
        // this method itself.
        PermissionBridge.loadConfig(context, result -> applyLoadedPermissions(context, result));
    }

    /**
     * A non-empty map refills both lists in place, so lists handed out earlier stay current. The
     * fallback refills them in place with the defaults as well, so earlier holders, such as
     * PermissionProcessFragment after onCreate, see the same entries.
     */
    private static void applyLoadedPermissions(Context context, Optional result) {
        // An empty Optional becomes an empty map and selects the default branch; the cast is
        // unchecked, so the config is expected to map its keys to lists of integer ids.
        Map<String, List<Integer>> deviceSet = (Map<String, List<Integer>>) result.orElse(new HashMap<>());
        if (!deviceSet.isEmpty()) {
            enabledPermissions.clear();
            allPermissions.clear();
            StringBuilder stringBuilder = new StringBuilder();
            List<Integer> mDeviceIds = deviceSet.get("permission");
            // Each id under "permission" becomes a new AutoPermission; the titles are joined with
            // spaces only for the log line below.
            for (Integer deviceType : mDeviceIds) {
                AutoPermission permission = createPermission(deviceType);
                stringBuilder.append(permission.getTitle()).append(" ");
                enabledPermissions.add(permission);
            }
            List<Integer> allDevices = deviceSet.get("allpermission");
            // Entries here are created apart from those in enabledPermissions, so an id present in
            // both lists gives two distinct objects whose states change independently.
            for (Integer deviceType : allDevices) {
                AutoPermission permission = createPermission(deviceType);
                allPermissions.add(permission);
            }
            Log.e(TAG, "permissions = " + stringBuilder.toString());
        } else {
            enabledPermissions.clear();
            enabledPermissions.addAll(getDefaultPermissions());
            allPermissions.clear();
            allPermissions.addAll(getAlternativePermissions());
        }
        // Runs in both branches, so RomPermissionManager receives the freshly filled full list
        // either way.
        RomPermissionManager.getInstance().init(context, allPermissions);
    }

    /**
     * An id outside the switch still yields an AutoPermission with that id, but no title or icon
     * is set for it here.
     */
    private static AutoPermission createPermission(int deviceType) {
        AutoPermission permission = new AutoPermission(deviceType);
        switch (deviceType) {
            case 1:
                permission.setTitle("展示来电视频");
                permission.setIcon(R.mipmap.ic_permission_list_float);
                break;
            case 31:
                permission.setTitle("修改手机来电铃声");
                permission.setIcon(R.mipmap.ic_permission_list_audio);
                break;
            case 3:
                permission.setTitle("保持来电秀正常启动");
                permission.setIcon(R.mipmap.ic_permission_list_launch);
                break;
            case 100:
                permission.setTitle("允许后台弹出界面");
                permission.setIcon(R.mipmap.ic_permission_list_background_jump);
                break;
            case 2:
                permission.setTitle("读取来电通知");
                permission.setIcon(R.mipmap.ic_permission_list_notification);
                break;
            case 32:
                permission.setTitle("锁屏展示来电秀");
                permission.setIcon(R.mipmap.ic_lockscreen);
                break;
            default:
                break;
        }
        return permission;
    }


    /**
     * desc:
     * 打开权限管理界面
     */
    public static void openPermissionList(Activity activity) {
        // Each opener hands PermissionListActivity the full list, not enabledPermissions; any
        // boolean argument is passed through unchanged.
        PermissionListActivity.start(activity, allPermissions, false);
    }
    public static void openPermissionListWithFlag(Activity activity,boolean isNewType) {
        PermissionListActivity.start(activity, allPermissions, isNewType);
    }

    public static void openAllPermissionList(Activity activity, boolean close) {
        PermissionListActivity.startAll(activity, allPermissions, close);
    }



    public static void openPermissionListFor(int type, Activity activity) {
        openPermissionList(activity);
    }

    public static Map<Integer, Boolean> getEnabledPermissionStates(Context context) {
        Map<Integer, Boolean> results = new HashMap<>();
        for (AutoPermission permission : enabledPermissions) {
            // Maps each enabled id to whether PermissionChecker2, in mode 2, returns 3; the map is
            // keyed by id, so a repeated id keeps only its last result.
            results.put(permission.getPermissionId(), PermissionChecker2.getPermissionState(context, permission.getPermissionId(), 2) == 3);
        }
        return results;
    }

    public static Map<Integer, Boolean> getAllPermissionStates(Context context) {
        Map<Integer, Boolean> results = new HashMap<>();
        for (AutoPermission permission : allPermissions) {
            // Same check as getEnabledPermissionStates, applied to every entry of allPermissions.
            results.put(permission.getPermissionId(), PermissionChecker2.getPermissionState(context, permission.getPermissionId(), 2) == 3);
        }
        return results;
    }

    /**
     * An empty enabled list gives an empty map and therefore true; areAllPermissionsGranted
     * behaves the same on an empty full list.
     */
    public static boolean areEnabledPermissionsGranted() {
        Map<Integer, Boolean> enabledPermissionStates = getEnabledPermissionStates(Utils.getApp());
        for (Map.Entry<Integer, Boolean> entry : enabledPermissionStates.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    public static boolean areAllPermissionsGranted() {
        Map<Integer, Boolean> allPermissionStates = getAllPermissionStates(Utils.getApp());
        for (Map.Entry<Integer, Boolean> entry : allPermissionStates.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 校验指定权限是否跳转
     */
    public static boolean isPermissionSupported(int permissionType) {
        // True only when DeviceUtils.isVivo() holds, RomFeatureUtil.isUnsupportedRom() does not,
        // the SDK is at most 23 and the type is 1, 32, 100 or 3. Example: type 31, or type 1 on
        // SDK 24, gives false, and every other device gives false.
        if (DeviceUtils.isVivo()) {
            if (RomFeatureUtil.isUnsupportedRom()) {
                return false;
            }
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                switch (permissionType) {
                    case 1:
                        return true;

                    case 32:
                        return true;

                    case 100:
                        return true;

                    case 3:
                        return true;

                    case 31:
                        return false;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 锁屏是否支持
     *
     * @return 是否存在
     */
    public static boolean isLockScreenSupported() {
        // On isVivo() devices the listed Build.MODEL values are excluded while any other model, or
        // a null model, is supported; isXiaomi() devices are always supported and all others
        // never.
        if (DeviceUtils.isVivo()) {
            String deviceModel = Build.MODEL;
            if (deviceModel == null) {
                return true;
            }
            switch (deviceModel) {
                case "vivo X6S A":
                case "vivo Y51t L":
                case "vivo Y51A":
                case "vivo Y51":
                case "vivo Xplay6":
                case "vivo V3M A":
                case "vivo X6PlusD":
                case "vivo X6D":
                case "vivo X7Plus":
                case "vivo V3Max A":
                case "vivo X6A":
                case "vivo Y37":
                case "vivo X6Plus A":
                case "vivo Y31A":
                case "vivo Y35A":
                    return false;
                default:
                    return true;
            }
        } else if (DeviceUtils.isXiaomi()){
            return true;
        } else {
            return false;
        }
    }

    /**
     * 后台弹出是否支持
     */
    public static boolean isBackgroundPopupSupported() {
        // True on isXiaomi() devices, on isVivo() devices only above SDK 23, and false everywhere
        // else.
        if (DeviceUtils.isXiaomi()) {
            return true;
        }
        if (DeviceUtils.isVivo()) {
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
        }
        return false;
    }

    /**
     * 保持启动是否支持
     */
    public static boolean isLaunchKeepSupported() {
        // isOppo() devices are supported except the one listed model, with a null model counting
        // as supported; isHuawei() devices always are and all others are not. A switch on a String
        // compares with equals, so the model must match exactly, case included.
        if (DeviceUtils.isOppo()) {
            String deviceModel = Build.MODEL;
            if (deviceModel == null) {
                return true;
            }

            switch (deviceModel) {
                case "OPPO A83t":
                    return false;
                default:
                    return true;
            }
        } else if (DeviceUtils.isHuawei()) {
            return true;
        }
        return false;
    }

    /**
     * 读取来电通知是否支持
     */
    public static boolean isNotificationSupported() {
        // From SDK 26 on only isHuawei() devices pass; below 26 every device does. Example: a
        // device where isHuawei() is false, on SDK 28, gets no id 2 entry in
        // getDefaultPermissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !DeviceUtils.isHuawei()) {
            return false;
        }
        return true;
    }

    /**
     * Needs every enabled permission granted first. Then isVivo() devices need an SDK above 23,
     * the two listed device names always fail, and other devices need SDK 23 or higher. Example:
     * on SDK 23 an isVivo() device returns false while any other unlisted device returns true.
     */
    public static boolean isFullPermissionReady(){
        if (areEnabledPermissionsGranted()){
            if (DeviceUtils.isVivo()){
                if (Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
                    return true;
                }else {
                    return false;
                }
            }else if (TextUtils.equals(DeviceInfoUtil.getDeviceName(),"HUAWEI CAZ-TL20") || TextUtils.equals(DeviceInfoUtil.getDeviceName(),"HUAWEI MT7-TL10")){
                return false;
            }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                return true;
            }else {
                return false;
            }
        }
        return false;
    }

    /**
     * Writing the ringtone needs the write-settings permission from Android 6.0 on.
     */
    public static boolean isRingtonePermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Replacing the call screen (being the default phone app) exists from Android 6.0 on.
     */
    public static boolean isCallScreenSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Runs the one-key fix of the permissions AccessibilityFixController has prepared, on the
     * repair screen that shows its progress, or straight from the caller.
     */
    public static void startOneKeyFix(Activity activity, boolean showProgress) {
        if (showProgress) {
            OneRepairActivity.start(activity);
        } else {
            AccessibilityFixController.getInstance().start(activity);
        }
    }

    /**
     * Each helper in this class reports a result by calling one of these two methods; there is no
     * separate error method, so requestAllPermissions maps a stream error to onDenied.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Filled once by the static block below when the class is initialized; keys are
     * Manifest.permission_group names and values are the runtime permissions requested together.
     */
    private static Map<String, List<String>> permissionGroups = new HashMap<>();

    static {
        List<String> storeGroup = new ArrayList<>();
        storeGroup.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        storeGroup.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionGroups.put(Manifest.permission_group.STORAGE, storeGroup);

        List<String> phoneGroup = new ArrayList<>();
        phoneGroup.add(Manifest.permission.READ_CALL_LOG);
        phoneGroup.add(Manifest.permission.WRITE_CALL_LOG);
        phoneGroup.add(Manifest.permission.READ_PHONE_STATE);
        phoneGroup.add(Manifest.permission.CALL_PHONE);
        phoneGroup.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
        // These two permissions exist only from API 26, so they join the phone group only on those
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            phoneGroup.add(Manifest.permission.READ_PHONE_NUMBERS);
            phoneGroup.add(Manifest.permission.ANSWER_PHONE_CALLS);
        }
        permissionGroups.put(Manifest.permission_group.PHONE, phoneGroup);

        List<String> contactGroup = new ArrayList<>();
        contactGroup.add(Manifest.permission.GET_ACCOUNTS);
        contactGroup.add(Manifest.permission.READ_CONTACTS);
        contactGroup.add(Manifest.permission.WRITE_CONTACTS);
        permissionGroups.put(Manifest.permission_group.CONTACTS, contactGroup);
    }

    /**
     * Requests permissions for a caller that may not be an activity: it reads the names from its
     * intent, asks once with request code 0 and finishes after reporting to the static callback.
     */
    public static class PermissionActivity extends AppCompatActivity {

        public static void startPermissionRequest(Context context, String[] permissions, PermissionCallback callback) {
            PermissionUtil.callback = callback;
            Intent i = new Intent(context, PermissionActivity.class);
            // Needed so a Context that is not an Activity, such as the application, can start this
            // activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            i.putExtra("permissions", permissions);

            context.startActivity(i);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            // Set before super.onCreate so this window takes no touches itself and touches go to
            // the windows behind it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            super.onCreate(savedInstanceState);
            Intent intent = getIntent();
            // Without an intent there is nothing to request, so the activity closes at once and
            // the callback is never called.
            if (intent == null) {
                finish();
                return;
            }
            ActivityCompat.requestPermissions(this, intent.getStringArrayExtra("permissions"), 0);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Granted only when every entry is PERMISSION_GRANTED; an empty result array leaves it
            // true and is reported as granted.
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PermissionChecker.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (callback != null) {
                if (granted) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
            // Finishing here means each start of this activity handles exactly one request.
            finish();
        }
    }
}
