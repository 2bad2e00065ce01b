package com.quavafen.weather.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.quavafen.stubserver.BackendRule;
import com.quavafen.weather.R;
import com.quavafen.weather.module.weather.model.WeatherInfoRequest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaysForecastPagerAdapterTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final WeatherIndexBean[] weather = new WeatherIndexBean[1];

    private void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aDayPickedInTheStripShowsItsForecastPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JSONObject place = new JSONObject().put("prov", "北京市").put("city", "北京市").put("area", "朝阳区").put("type", 1);
        new WeatherInfoRequest(activity).requestWeatherInfo(new JSONObject().put("data", place), new NetworkResultHelper<WeatherIndexBean>() {
            @Override
            public void onSuccess(WeatherIndexBean data) {
                weather[0] = data;
            }

            @Override
            public void onFail(CommonServerError error) {
            }
        });
        backend.await(() -> weather[0] != null);

        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new DaysForecastPagerAdapter(activity.getSupportFragmentManager(), weather[0].getDaysWeatherInfos(), weather[0].getAdConfigList()));
        DaysAdapter strip = new DaysAdapter();
        strip.setOnDaySelectedListener(pager::setCurrentItem);
        strip.setDays(weather[0].getDaysWeatherInfos());
        RecyclerView days = new RecyclerView(activity);
        days.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        days.setAdapter(strip);
        layout(days);
        assertEquals("12/18", ((TextView) days.getChildAt(1).findViewById(R.id.tv_date)).getText().toString());

        days.getChildAt(1).performClick();
        assertTrue(weather[0].getDaysWeatherInfos().get(1).isSelected());
        layout(pager);
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        assertEquals("15", ((TextView) page.findViewById(R.id.tv_day_temperature)).getText().toString());
        RecyclerView lifeIndex = page.findViewById(R.id.rv_life_index);
        assertEquals(6, lifeIndex.getAdapter().getItemCount());
    }
}
