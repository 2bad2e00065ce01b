/*
 * Connects the twelve view fields of DaysForecastFragment to views under the fragment's own root
 * view, and clears them in unbind. Only a source-view constructor exists, because a fragment has
 * no window decor view to search. No click handlers are bound, so unbinding only nulls fields.
 */
package com.quavafen.weather.module.weather;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavafen.weather.R;

public class DaysForecastFragment_ViewBinding implements Unbinder {
  private DaysForecastFragment target;

  @UiThread
  public DaysForecastFragment_ViewBinding(DaysForecastFragment target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing from the layout or the view has the wrong
    // type, so every view the fragment touches must be in fragment_days_forecast.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", NestedScrollView.class);
    target.rvLifeIndex = Utils.findRequiredViewAsType(source, R.id.rv_life_index, "field 'rvLifeIndex'", RecyclerView.class);
    target.tvNightTemperature = Utils.findRequiredViewAsType(source, R.id.tv_night_temperature, "field 'tvNightTemperature'", TextView.class);
    target.tvDayTemperature = Utils.findRequiredViewAsType(source, R.id.tv_day_temperature, "field 'tvDayTemperature'", TextView.class);
    target.tvWeatherState = Utils.findRequiredViewAsType(source, R.id.tv_weather_state, "field 'tvWeatherState'", TextView.class);
    target.tvAirQuality = Utils.findRequiredViewAsType(source, R.id.tv_air_quality, "field 'tvAirQuality'", TextView.class);
    target.tvWindDirection = Utils.findRequiredViewAsType(source, R.id.tv_wind_direction, "field 'tvWindDirection'", TextView.class);
    target.tvWindPower = Utils.findRequiredViewAsType(source, R.id.tv_wind_level, "field 'tvWindPower'", TextView.class);
    target.tvSunscreen = Utils.findRequiredViewAsType(source, R.id.tv_sunscreen_level, "field 'tvSunscreen'", TextView.class);
    target.llLifeIndex = Utils.findRequiredViewAsType(source, R.id.ll_life_index, "field 'llLifeIndex'", LinearLayout.class);
    target.llExtra = Utils.findRequiredViewAsType(source, R.id.ll_extra, "field 'llExtra'", LinearLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DaysForecastFragment target = this.target;
    // A second unbind throws, because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any fragment code that reaches them after unbinding, such as a late
    // callback, gets a null view.
    target.container = null;
    target.rvLifeIndex = null;
    target.tvNightTemperature = null;
    target.tvDayTemperature = null;
    target.tvWeatherState = null;
    target.tvAirQuality = null;
    target.tvWindDirection = null;
    target.tvWindPower = null;
    target.tvSunscreen = null;
    target.llLifeIndex = null;
    target.llExtra = null;
    target.adContainer = null;
  }
}
