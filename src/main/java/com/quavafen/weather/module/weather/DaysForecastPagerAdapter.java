/*
 * Supplies one DaysForecastFragment per day to the pager. It reads lists that it shares by
 * reference with the activity, so the page count follows the activity's in-place refills once
 * notifyDataSetChanged is called.
 */
package com.quavafen.weather.module.weather;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean.DaysWeatherInfosBean;

import java.util.List;

public class DaysForecastPagerAdapter extends FragmentStatePagerAdapter {

    private List<DaysWeatherInfosBean> days;
    private List<WeatherIndexBean.AdConfigListBean> adConfigs;

    public DaysForecastPagerAdapter(@NonNull FragmentManager fm, List<DaysWeatherInfosBean> days,List<WeatherIndexBean.AdConfigListBean> adConfigs) {
        super(fm);
        this.days = days;
        this.adConfigs = adConfigs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Builds a fresh fragment on each request. The position passed in becomes the fragment's
        // day index, which decides whether its lower sections are shown.
        return new DaysForecastFragment(position,days.get(position),adConfigs);
    }

    @Override
    public int getCount() {
        return days.size();
    }
}
