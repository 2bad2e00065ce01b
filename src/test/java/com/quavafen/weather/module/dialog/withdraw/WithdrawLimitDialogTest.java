package com.quavafen.weather.module.dialog.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quavafen.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithdrawLimitDialogTest {

    /** The limit and today's amount are shown; an empty title keeps the layout's; no listener: the button closes. */
    @Test
    public void showsTheLimitAndClosesOnItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawLimitDialog dialog = new WithdrawLimitDialog(activity, "", "明日再来", 30, 50, null, null);
        dialog.show();
        assertEquals("单日额度50元", ((TextView) dialog.findViewById(R.id.tv_everyday_limit)).getText().toString());
        assertEquals("30元", ((TextView) dialog.findViewById(R.id.tv_today_withdraw_count)).getText().toString());
        assertEquals("今日提现已达上限", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("明日再来", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_button).performClick();
        assertFalse(dialog.isShowing());

        // A listener takes over the button: the dialog stays until the listener closes it.
        Object[] clicked = new Object[1];
        WithdrawLimitDialog withListener = new WithdrawLimitDialog(activity, null, null, 0, 50, "好的",
                d -> clicked[0] = d);
        withListener.show();
        withListener.findViewById(R.id.dialog_button).performClick();
        assertEquals(withListener, clicked[0]);
        assertTrue(withListener.isShowing());
        withListener.findViewById(R.id.iv_close).performClick();
        assertFalse(withListener.isShowing());
    }
}
