package com.fenberen.ringshow.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberen.ringshow.accessibilitysuper.core.AccessibilityFixController;
import com.robinhood.ticker.TickerView;
import com.test.rommatch.R;
import com.test.rommatch.util.PermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OneRepairActivityTest {

    @Test
    public void oneKeyFixShowsTheProgressAndFirstLeadsToTheAccessibilitySwitch() {
        PermissionUtil.loadPermissions(RuntimeEnvironment.getApplication());
        AccessibilityFixController.getInstance().prepare();
        OneRepairActivity activity = Robolectric.buildActivity(OneRepairActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ManualFixActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TickerView progress = activity.findViewById(R.id.permissionopenprogress_schedule);
        RecyclerView rows = activity.findViewById(R.id.permissionopenprogress_list);
        assertEquals("50%", progress.getText());
        assertEquals(4, rows.getAdapter().getItemCount());
    }
}
