package com.quavafen.weather.module.dialog.countdown;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quavafen.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShowCountdownDialogActivityTest {

    private ShowCountdownDialogActivity open(long millis) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowCountdownDialogActivity.class)
                .putExtra("countdownTime", millis);
        return Robolectric.buildActivity(ShowCountdownDialogActivity.class, intent).setup().get();
    }

    /** The dialog counts mm:ss down from the extra; OK plays ad "14" and the screen closes with it. */
    @Test
    public void okPlaysTheAdAndClosesWhenItEnds() {
        ShowCountdownDialogActivity activity = open(65_000L);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView number = dialog.findViewById(R.id.countdown_num);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(number.getText().toString().matches("01:0[1-2]"));

        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void runningOutClosesTheScreen() {
        ShowCountdownDialogActivity activity = open(5_000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
    }
}
