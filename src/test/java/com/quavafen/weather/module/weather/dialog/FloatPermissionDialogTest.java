package com.quavafen.weather.module.weather.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.weather.R;
import com.quavafen.weather.module.floatwindow.FloatWindowManager;
import com.test.rommatch.activity.PermissionGuideActivity;
import com.test.rommatch.activity.RomPermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class FloatPermissionDialogTest {

    @Test
    public void confirmAsksForTheOverlayPermissionOrTurnsTheWindowOn() {
        ContextUtils.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        FloatWindowManager.INSTANCE.dismiss();
        FloatWindowManager.INSTANCE.setSwitchEnabled(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatPermissionDialog dialog = new FloatPermissionDialog(activity);
        dialog.show();

        ShadowSettings.setCanDrawOverlays(false);
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent started;
        String guide = null;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            guide = started.getComponent() == null ? guide : started.getComponent().getClassName();
        }
        assertEquals(PermissionGuideActivity.class.getName(), guide);
        assertTrue(dialog.isShowing());

        ShadowSettings.setCanDrawOverlays(true);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(FloatWindowManager.INSTANCE.isSwitchEnabled());
        assertNotNull(FloatWindowManager.INSTANCE.getView().getParent());
        assertFalse(dialog.isShowing());
        FloatWindowManager.INSTANCE.dismiss();
        RomPermissionManager.getInstance().dismissFloatWindow();
    }
}
