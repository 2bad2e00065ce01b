package com.quavafen.weather.module.mine.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.quavafen.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithdrawComplaintDialogTest {

    /** Given texts replace the layout's; the complaint button heads for feedback and closes the dialog. */
    @Test
    public void complaintButtonClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawComplaintDialog dialog = new WithdrawComplaintDialog.Builder(activity)
                .setTitle("提现失败").setMessage("请联系客服").build();
        dialog.show();
        assertEquals("提现失败", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("请联系客服", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_complaint_button).performClick();
        assertFalse(dialog.isShowing());
    }
}
