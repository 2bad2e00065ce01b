package com.quavafen.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenberen.ringshow.accessibilitysuper.util.PermissionPrefs;
import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.wallpaper.R;
import com.test.rommatch.util.PermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FixToolActivityTest {

    @Test
    public void listsMissingAndGrantedAndAsksOnReturnFromTheSettingsPage() {
        ContextUtils.init(RuntimeEnvironment.getApplication());
        PermissionUtil.loadPermissions(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra("onekey", false);
        ActivityController<FixToolActivity> controller = Robolectric.buildActivity(FixToolActivity.class, intent).setup();
        FixToolActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = activity.findViewById(R.id.expand_list_view);
        assertEquals("未开启", list.getExpandableListAdapter().getGroup(0));
        assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));

        View floatRow = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("展示来电视频", ((TextView) floatRow.findViewById(R.id.tv_title)).getText().toString());
        floatRow.findViewById(R.id.tv_open).performClick();
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        controller.pause().resume();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().contains("悬浮窗"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PermissionPrefs.getInstance(activity).getBoolean("float_window_permission", false));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
    }
}
