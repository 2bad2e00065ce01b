package com.quavafen.weather.module.weather.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.location.LocationData;
import com.quavafen.weather.R;
import com.quavafen.weather.module.weather.SelectLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationSuccessDialogTest {

    private String text(LocationSuccessDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmsTheFoundPlaceOrSendsToThePicker() {
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationData place = new LocationData();
        place.setProvince("北京市");
        place.setCity("北京市");
        place.setDistrict("朝阳区");
        LocationSuccessDialog dialog = new LocationSuccessDialog(activity);
        dialog.showWithLocation(true, place);
        assertEquals("北京市-北京市-朝阳区", text(dialog, R.id.tv_location));
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());

        LocationSuccessDialog failed = new LocationSuccessDialog(activity);
        failed.showWithLocation(false, null);
        assertEquals("地区获取失败", text(failed, R.id.tv_location));
        assertEquals(View.GONE, failed.findViewById(R.id.tv_confirm).getVisibility());
        failed.findViewById(R.id.tv_select).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectLocationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("新手弹窗", next.getStringExtra("enter"));
    }
}
