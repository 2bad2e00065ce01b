package com.test.rommatch.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavafen.stepaward.base.utils.ContextUtils;
import com.test.rommatch.R;
import com.test.rommatch.activity.PermissionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogsTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private View shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("check_close_callshow").getView();
    }

    @Test
    public void retainDialogOpensTheListAndRunsTheRetry() {
        ContextUtils.init(RuntimeEnvironment.getApplication());
        boolean[] retried = new boolean[1];
        PermissionTipsDialog.show(activity, () -> retried[0] = true);
        shownDialog().findViewById(R.id.open).performClick();

        assertTrue(retried[0]);
        assertFalse(PermissionListActivity.showAllPermissions);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionListActivity.class.getName(), list.getComponent().getClassName());
    }

    @Test
    public void strongDialogOpensTheFixToolByHand() {
        PermissionStrongDialog.show(activity, "来电秀");
        View view = shownDialog();
        assertEquals(" 为了保证来电秀正常使用\n部分权限需手动开启", ((TextView) view.findViewById(R.id.tv_message)).getText().toString());
        view.findViewById(R.id.open).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent fixTool = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.quavafen.wallpaper.activity.FixToolActivity", fixTool.getComponent().getClassName());
        assertFalse(fixTool.getBooleanExtra("onekey", true));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("check_close_callshow"));
    }
}
