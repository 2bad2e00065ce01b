package com.test.rommatch.config;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Consumer;
import com.fenberen.ringshow.accessibilitysuper.model.fix.FixPermissionItem;
import com.fenberen.ringshow.accessibilitysuper.model.fix.IntentInfo;
import com.fenberen.ringshow.accessibilitysuper.model.fix.PermissionConfig;
import com.fenberen.ringshow.accessibilitysuper.util.FixStateUtil;
import com.quavafen.stepaward.business.utils.DeviceUtils;
import com.test.rommatch.activity.RomPermissionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the permission config PermissionDownloadService downloads,
 * {@code necessary_permission_config.json} in FixStateUtil's download folder:
 * {"permission": [ids], "allpermission": [ids]}. It hands on the two id lists (none without a
 * readable file, so PermissionUtil falls back to its maker rules) and sets RomPermissionManager's
 * config: the settings page of each permission, the framework's for ids 1, 2 and 31 and the
 * maker's for 3, 32 and 100 where the maker has one.
 */
public class PermissionBridge {
    public static final String CONFIG_FILE = "necessary_permission_config.json";
    private static final String TAG = "PermissionBridge";

    public static void loadConfig(Context context, Consumer<Optional<Map<String, List<Integer>>>> callback) {
        Map<String, List<Integer>> ids = null;
        File file = new File(FixStateUtil.getDownloadDir(context), CONFIG_FILE);
        if (file.isFile()) {
            try {
                JSONObject json = new JSONObject(readText(file));
                ids = new HashMap<>();
                ids.put("permission", readIds(json.getJSONArray("permission")));
                ids.put("allpermission", readIds(json.getJSONArray("allpermission")));
            } catch (Exception e) {
                Log.e(TAG, "bad " + CONFIG_FILE, e);
                ids = null;
            }
        }
        RomPermissionManager.getInstance().setConfig(buildConfig(context));
        callback.accept(Optional.ofNullable(ids));
    }

    private static String readText(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static List<Integer> readIds(JSONArray array) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            ids.add(array.getInt(i));
        }
        return ids;
    }

    private static PermissionConfig buildConfig(Context context) {
        PermissionConfig config = new PermissionConfig();
        String pkg = context.getPackageName();
        String packageUri = Uri.fromParts("package", pkg, null).toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            add(config, RomPermissionManager.TYPE_FLOATING_WINDOW, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, null, null, packageUri);
            add(config, RomPermissionManager.TYPE_MODIFY_SETTINGS, Settings.ACTION_MANAGE_WRITE_SETTINGS, null, null, packageUri);
        }
        add(config, RomPermissionManager.TYPE_NOTIFICATION, "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", null, null, null);
        if (DeviceUtils.isXiaomi()) {
            add(config, RomPermissionManager.TYPE_AUTO_START, null, "com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity", null);
            for (int id : new int[]{RomPermissionManager.TYPE_LOCK_SCREEN, RomPermissionManager.TYPE_BACKGROUND_POPUP}) {
                config.getItems().add(new FixPermissionItem(id, new IntentInfo("miui.intent.action.APP_PERM_EDITOR",
                        null, null, null, "extra_pkgname", pkg)));
            }
        } else if (DeviceUtils.isHuawei()) {
            add(config, RomPermissionManager.TYPE_AUTO_START, null, "com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", null);
        }
        return config;
    }

    private static void add(PermissionConfig config, int id, String action, String pkg, String cls, String data) {
        config.getItems().add(new FixPermissionItem(id, new IntentInfo(action, pkg, cls, data, null, null)));
    }
}
