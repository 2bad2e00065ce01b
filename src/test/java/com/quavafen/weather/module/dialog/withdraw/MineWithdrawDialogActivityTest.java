package com.quavafen.weather.module.dialog.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.weather.R;
import com.quavafen.weather.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineWithdrawDialogActivityTest {

    /** Back is ignored; the button opens the main screen on the Mine tab (id 3) and closes the promo. */
    @Test
    public void buttonOpensTheMineTab() {
        ARouter.init(RuntimeEnvironment.getApplication());
        MineWithdrawDialogActivity promo = Robolectric.buildActivity(MineWithdrawDialogActivity.class).setup().get();
        promo.onBackPressed();
        assertFalse(promo.isFinishing());
        promo.findViewById(R.id.tv_btn).performClick();
        Intent main = shadowOf(promo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("tabId", 0));
        assertTrue(promo.isFinishing());
    }
}
