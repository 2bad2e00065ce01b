package com.quavafen.weather.module.weather.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavafen.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherWarnDialogTest {

    @Test
    public void theLevelPicksTheColoursOfBackgroundIconAndButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherWarnDialog dialog = new WeatherWarnDialog(activity);
        dialog.showWarning(3, "暴雨橙色预警", "未来3小时有强降雨");

        assertEquals("暴雨橙色预警", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, dialog.findViewById(R.id.rl_bg).getBackground().getLevel());
        assertEquals(3, ((ImageView) dialog.findViewById(R.id.iv_top)).getDrawable().getLevel());
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        assertEquals(3, confirm.getBackground().getLevel());
        confirm.performClick();
        assertFalse(dialog.isShowing());
    }
}
