package com.test.rommatch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.fenberen.ringshow.accessibilitysuper.util.FixStateUtil;
import com.fenberen.ringshow.accessibilitysuper.util.PermissionPrefs;
import com.test.rommatch.activity.RomPermissionManager;
import com.test.rommatch.entity.AutoPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static List<Integer> ids(List<AutoPermission> permissions) {
        List<Integer> ids = new ArrayList<>();
        for (AutoPermission permission : permissions) {
            ids.add(permission.getPermissionId());
        }
        return ids;
    }

    private void writeConfig(String json) throws Exception {
        try (FileWriter writer = new FileWriter(new File(FixStateUtil.getDownloadDir(app), "necessary_permission_config.json"))) {
            writer.write(json);
        }
    }

    @Test
    public void loadsTheDownloadedConfigElseTheMakerRules() throws Exception {
        PermissionUtil.loadPermissions(app);
        assertEquals(Arrays.asList(1, 31), ids(PermissionUtil.getEnabledPermissions()));
        assertEquals(Arrays.asList(1, 31, 3, 2), ids(PermissionUtil.getAllPermissions()));
        Intent overlayPage = RomPermissionManager.getInstance().getPermissionIntent(1);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlayPage.getAction());
        assertEquals("package:" + app.getPackageName(), overlayPage.getDataString());

        writeConfig("{\"permission\":[2],\"allpermission\":[2,32]}");
        PermissionUtil.loadPermissions(app);
        assertEquals(Arrays.asList(2), ids(PermissionUtil.getEnabledPermissions()));
        assertEquals(Arrays.asList(2, 32), ids(PermissionUtil.getAllPermissions()));
        assertEquals("锁屏展示来电秀", PermissionUtil.getAllPermissions().get(1).getTitle());
        assertTrue(RomPermissionManager.permissionsById.containsKey(32));
    }

    @Test
    public void enabledPermissionsAreGrantedOnceEachIsOpenOrConfirmed() throws Exception {
        writeConfig("{\"permission\":[1,3],\"allpermission\":[1,3]}");
        PermissionUtil.loadPermissions(app);
        assertFalse(PermissionUtil.areEnabledPermissionsGranted());
        ShadowSettings.setCanDrawOverlays(true);
        assertFalse(PermissionUtil.areEnabledPermissionsGranted());
        PermissionPrefs.getInstance(app).putBoolean("cm_permission_auto_start", true);
        assertTrue(PermissionUtil.areEnabledPermissionsGranted());
    }

    @Test
    public void requestsTheRuntimeGroups() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        List<String> answers = new ArrayList<>();
        PermissionUtil.PermissionCallback callback = new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                answers.add("granted");
            }

            @Override
            public void onDenied() {
                answers.add("denied");
            }
        };
        PermissionUtil.requestPermissionGroup(Manifest.permission_group.CONTACTS, activity, callback);
        assertEquals(Arrays.asList("granted"), answers);

        PermissionUtil.requestPermissionGroup(Manifest.permission_group.PHONE, activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        List<String> asked = Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        assertTrue(asked.contains(Manifest.permission.READ_PHONE_STATE));
        assertTrue(asked.contains(Manifest.permission.CALL_PHONE));
        assertFalse(PermissionUtil.isGroupGranted(Manifest.permission_group.PHONE, app));
    }
}
