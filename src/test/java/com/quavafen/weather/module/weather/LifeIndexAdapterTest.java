package com.quavafen.weather.module.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.quavafen.stepaward.business.net.bean.weather.LifeIndexBean;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.quavafen.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LifeIndexAdapterTest {

    @Test
    public void anAdTileOpensItsRouteOrItsWebPage() {
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherIndexBean.AdConfigListBean[] ads = new Gson().fromJson("[{\"title\":\"选城市\",\"type\":1,"
                + "\"jumpUrl\":\"xmiles://com.quavafen.stepaward/weather/selectLocationActivity?enter=tile\"},"
                + "{\"title\":\"活动\",\"type\":2,\"jumpUrl\":\"http://127.0.0.1/act\"}]", WeatherIndexBean.AdConfigListBean[].class);
        LifeIndexAdapter adapter = new LifeIndexAdapter();
        adapter.updateData(Collections.singletonList(new LifeIndexBean("较舒适", R.drawable.weather_co_icon, "舒适度")), Arrays.asList(ads));
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        grid.setAdapter(adapter);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1000);
        assertEquals("舒适度", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_label)).getText().toString());

        grid.getChildAt(1).performClick();
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectLocationActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("tile", route.getStringExtra("enter"));

        grid.getChildAt(2).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1/act", page.getDataString());
    }
}
