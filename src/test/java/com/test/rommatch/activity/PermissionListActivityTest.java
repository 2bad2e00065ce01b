package com.test.rommatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberen.ringshow.accessibilitysuper.util.FixStateUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.test.rommatch.R;
import com.test.rommatch.util.PermissionUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionListActivityTest {
    private ActivityController<PermissionListActivity> list;

    @Before
    public void openListFromCaller() throws Exception {
        PermissionListActivity.showAllPermissions = false;
        File config = new File(FixStateUtil.getDownloadDir(RuntimeEnvironment.getApplication()), "necessary_permission_config.json");
        try (FileWriter writer = new FileWriter(config)) {
            writer.write("{\"permission\":[1,3],\"allpermission\":[1,3]}");
        }
        PermissionUtil.loadPermissions(RuntimeEnvironment.getApplication());
        ShadowSettings.setCanDrawOverlays(false);
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PermissionUtil.openPermissionList(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        list = Robolectric.buildActivity(PermissionListActivity.class, started.intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View dialogView() {
        return list.get().getSupportFragmentManager().findFragmentByTag("permission_list").getView();
    }

    @Test
    public void listsTheEnabledPermissionsAndReturnsOkWhenClosed() {
        RecyclerView rows = dialogView().findViewById(R.id.dialog_permissiontps_top_list);
        assertEquals(2, rows.getAdapter().getItemCount());

        dialogView().findViewById(R.id.dialog_permissiontps_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(list.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list.get()).getResultCode());
        assertNotNull(shadowOf(list.get()).getResultIntent());
    }

    @Test
    public void repairOpensTheSettingsPageAndTracksAPermissionConfirmedOnReturnOnce() throws Exception {
        dialogView().findViewById(R.id.dialog_permissiontps_repair).performClick();
        assertEquals(PermissionGuideActivity.class.getName(), shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
        Intent page = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.getAction());

        int before = SensorsDataAPI.sharedInstance().getEvents().size();
        ShadowSettings.setCanDrawOverlays(true);
        list.pause().resume();
        list.pause().resume();

        List<String> states = new ArrayList<>();
        List<JSONObject> events = SensorsDataAPI.sharedInstance().getEvents();
        for (JSONObject event : events.subList(before, events.size())) {
            if ("phoneshow_permission".equals(event.getString("event"))) {
                states.add(event.getJSONObject("properties").getString("permission_state"));
            }
        }
        assertEquals(List.of("成功"), states);
    }
}
