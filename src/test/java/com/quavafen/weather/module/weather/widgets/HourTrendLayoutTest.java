package com.quavafen.weather.module.weather.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.Gson;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HourTrendLayoutTest {

    private List<WeatherIndexBean.HoursWeatherInfosBean> hours(String... temperatures) {
        StringBuilder json = new StringBuilder("[");
        for (String temperature : temperatures) {
            json.append(json.length() > 1 ? "," : "").append("{\"temperature\":\"").append(temperature).append("\",\"windPower\":\"2级\"}");
        }
        return Arrays.asList(new Gson().fromJson(json + "]", WeatherIndexBean.HoursWeatherInfosBean[].class));
    }

    @Test
    public void eachRefreshReplacesTheWindRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HourTrendLayout chart = new HourTrendLayout(activity);
        HourTrendInfoView windRow = new HourTrendInfoView(activity);
        chart.addView(windRow);

        chart.setData(hours("16", "18", "19"));
        chart.setData(hours("10", "12"));
        assertEquals(2, windRow.getChildCount());
    }
}
