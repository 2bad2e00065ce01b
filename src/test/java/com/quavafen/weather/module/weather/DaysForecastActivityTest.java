package com.quavafen.weather.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quavafen.stepaward.business.location.LocationData;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.weather.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DaysForecastActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void clearStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The multi-day forecast fetches the located place's days into its day strip. */
    @Test
    public void showsTheDaysOfTheLocatedPlace() throws Exception {
        LocationData place = new LocationData();
        place.setMode(1);
        place.setProvince("广东省");
        place.setCity("深圳市");
        place.setDistrict("南山区");
        EventBus.getDefault().postSticky(place);
        ActivityController<DaysForecastActivity> controller = Robolectric.buildActivity(DaysForecastActivity.class).setup();
        DaysForecastActivity activity = controller.get();
        assertEquals("深圳市南山区", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
        RecyclerView days = activity.findViewById(R.id.rv_day);
        backend.await(() -> days.getAdapter().getItemCount() > 1);

        // Re-created (here on rotation), the pages the pager kept show their days again.
        controller.recreate();
        ViewPager pager = controller.get().findViewById(R.id.viewpager_info);
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertFalse(((TextView) page.findViewById(R.id.tv_day_temperature)).getText().toString().isEmpty());
        controller.pause().stop().destroy();
    }
}
