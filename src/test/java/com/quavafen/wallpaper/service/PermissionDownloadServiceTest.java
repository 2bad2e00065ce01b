package com.quavafen.wallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.fenberen.ringshow.accessibilitysuper.util.FixStateUtil;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.quavafen.stubserver.BackendRule;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.util.PermissionUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionDownloadServiceTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static List<Integer> ids(List<AutoPermission> permissions) {
        List<Integer> ids = new ArrayList<>();
        for (AutoPermission permission : permissions) {
            ids.add(permission.getPermissionId());
        }
        return ids;
    }

    @Test
    public void downloadsTheScriptsAndReloadsThePermissionConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.quavafen.weatherstar.com.liulishuo.okdownload");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionUtil.loadPermissions(app);

        PermissionDownloadService.startActionFoo(app, null, null);
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PermissionDownloadService.class, intent).create().get().onHandleIntent(intent);
        backend.await(() -> ids(PermissionUtil.getEnabledPermissions()).equals(Arrays.asList(1, 31, 2)));

        assertTrue(new File(FixStateUtil.getDownloadDir(app), "necessary_permission_config.json").isFile());
        assertEquals(Arrays.asList(1, 31, 2, 3), ids(PermissionUtil.getAllPermissions()));
    }
}
