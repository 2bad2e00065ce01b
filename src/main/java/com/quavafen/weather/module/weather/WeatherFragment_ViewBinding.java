/*
 * Binds the views of a WeatherFragment's layout to the fragment's fields, routes clicks on three
 * views to the fragment's onClick, and undoes all of it in unbind. The constructor looks up each
 * view by resource id under the given source view and casts it to the field's type. It keeps the
 * three clickable views in its own fields so unbind can detach their listeners later. The binding
 * holds the fragment until unbind runs, and unbind may run only once; after it, both the
 * fragment's view fields and this object's references are null.
 */
package com.quavafen.weather.module.weather;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quavafen.weather.R;
import com.quavafen.weather.module.weather.widgets.HourTrendInfoView;
import com.quavafen.weather.module.weather.widgets.HourTrendLayout;
import com.quavafen.weather.module.weather.widgets.WeatherScrollView;

/**
 * Implements ButterKnife's Unbinder, whose single unbind method reverses everything the
 * constructor set up.
 */
public class WeatherFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private WeatherFragment target;

  /**
   * Kept only so unbind can clear the click listener on the location row; the same view is also
   * stored in the fragment's llLocation field.
   */
  private View llLocationView;

  /**
   * Days-forecast view is bound only for its click listener and is not stored in any fragment
   * field, so this reference is the only handle unbind has to it.
   */
  private View daysForecastView;

  /**
   * Like daysForecastView, this view has a click listener but no fragment field.
   */
  private View selectLocationView;

  /**
   * Must run on the UI thread, as the annotation marks; source is the root under which every id is
   * searched. Each findRequiredViewAsType call throws if the id is absent or the view has the
   * wrong type, and the quoted description names the field in that error. A layout change that
   * drops or retypes any of these views therefore fails here rather than later with a null field.
   */
  @UiThread
  public WeatherFragment_ViewBinding(final WeatherFragment target, View source) {
    this.target = target;

    target.rvLifeIndex = Utils.findRequiredViewAsType(source, R.id.rv_life_index, "field 'rvLifeIndex'", RecyclerView.class);
    target.weatherScrollView = Utils.findRequiredViewAsType(source, R.id.weather_scroll_view, "field 'weatherScrollView'", WeatherScrollView.class);
    target.hourTrendLayout = Utils.findRequiredViewAsType(source, R.id.hour_trend, "field 'hourTrendLayout'", HourTrendLayout.class);
    target.hourTrendInfoView = Utils.findRequiredViewAsType(source, R.id.news_info, "field 'hourTrendInfoView'", HourTrendInfoView.class);
    target.tvRealTimeTemperature = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'tvRealTimeTemperature'", TextView.class);
    target.tvRealTimeWeather = Utils.findRequiredViewAsType(source, R.id.tv_state_text, "field 'tvRealTimeWeather'", TextView.class);
    target.tvRealTimeWindDirection = Utils.findRequiredViewAsType(source, R.id.tv_wind_direction, "field 'tvRealTimeWindDirection'", TextView.class);
    target.tvRealTimeWindPower = Utils.findRequiredViewAsType(source, R.id.tv_wind_level, "field 'tvRealTimeWindPower'", TextView.class);
    target.tvRealTimeHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity_level, "field 'tvRealTimeHumidity'", TextView.class);
    target.tvRealTimeComfort = Utils.findRequiredViewAsType(source, R.id.tv_human_comfort, "field 'tvRealTimeComfort'", TextView.class);
    target.tvRealTimeAirQualityNum = Utils.findRequiredViewAsType(source, R.id.tv_air_quality_number, "field 'tvRealTimeAirQualityNum'", TextView.class);
    target.tvRealTimeAirQuality = Utils.findRequiredViewAsType(source, R.id.tv_air_quality, "field 'tvRealTimeAirQuality'", TextView.class);
    target.tvRealTimeUvIntensity = Utils.findRequiredViewAsType(source, R.id.tv_uv_intensity, "field 'tvRealTimeUvIntensity'", TextView.class);
    target.tvTodayForecastAirQuality = Utils.findRequiredViewAsType(source, R.id.tv_today_forecast_air_quality, "field 'tvTodayForecastAirQuality'", TextView.class);
    target.tvTodayForecastState = Utils.findRequiredViewAsType(source, R.id.tv_today_forecast_state, "field 'tvTodayForecastState'", TextView.class);
    target.tvTodayForecastTemperatureRange = Utils.findRequiredViewAsType(source, R.id.tv_today_temperature_range, "field 'tvTodayForecastTemperatureRange'", TextView.class);
    target.ivTodayForecastState = Utils.findRequiredViewAsType(source, R.id.iv_today_forecast_state, "field 'ivTodayForecastState'", ImageView.class);
    target.tvTomorrowForecastState = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow_forecast_state, "field 'tvTomorrowForecastState'", TextView.class);
    target.tvTomorrowForecastAirQuality = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow_forecast_air_quality, "field 'tvTomorrowForecastAirQuality'", TextView.class);
    target.ivTomorrowForecastState = Utils.findRequiredViewAsType(source, R.id.iv_tomorrow_forecast_state, "field 'ivTomorrowForecastState'", ImageView.class);
    target.tvTomorrowForecastTemperatureRange = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow_temperature_range, "field 'tvTomorrowForecastTemperatureRange'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // Shared temporary for the three clickable views: each one is fetched, cast into a field where
    // there is one, saved to its own member and given a listener before the variable is reused.
    View view;
    // Fetched untyped first because this view serves both a field and a click handler; castView
    // then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_location, "field 'llLocation' and method 'onClick'");
    target.llLocation = Utils.castView(view, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    llLocationView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession. All three
    // listeners call the same target.onClick, so the fragment has to tell the views apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", FrameLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvTipSelect = Utils.findRequiredViewAsType(source, R.id.tv_tip_select, "field 'tvTipSelect'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivAirQuality = Utils.findRequiredViewAsType(source, R.id.iv_air_quality, "field 'ivAirQuality'", ImageView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.ivTitleWeather = Utils.findRequiredViewAsType(source, R.id.iv_title_weather, "field 'ivTitleWeather'", ImageView.class);
    target.tvTitleTemperature = Utils.findRequiredViewAsType(source, R.id.tv_title_temperature, "field 'tvTitleTemperature'", TextView.class);
    target.llHide = Utils.findRequiredViewAsType(source, R.id.ll_hide, "field 'llHide'", LinearLayout.class);
    target.llNoSupportDistrictLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_support_district, "field 'llNoSupportDistrictLayout'", LinearLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'adContainer'", FrameLayout.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'", FrameLayout.class);
    target.fixedHeightLayout = Utils.findRequiredViewAsType(source, R.id.page_1, "field 'fixedHeightLayout'", FixedHeightLayout.class);
    // This view has only a method binding, so it goes straight to daysForecastView with no cast
    // and no fragment field.
    view = Utils.findRequiredView(source, R.id.ll_days_forecast, "method 'onClick'");
    daysForecastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern for the select-location text; it has no fragment field either.
    view = Utils.findRequiredView(source, R.id.tv_select_location, "method 'onClick'");
    selectLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind call fail the check above.
    this.target = null;

    // Nulls every field the constructor assigned, so the fragment stops referencing views of the
    // old layout; code that reads these fields afterwards gets null.
    target.rvLifeIndex = null;
    target.weatherScrollView = null;
    target.hourTrendLayout = null;
    target.hourTrendInfoView = null;
    target.tvRealTimeTemperature = null;
    target.tvRealTimeWeather = null;
    target.tvRealTimeWindDirection = null;
    target.tvRealTimeWindPower = null;
    target.tvRealTimeHumidity = null;
    target.tvRealTimeComfort = null;
    target.tvRealTimeAirQualityNum = null;
    target.tvRealTimeAirQuality = null;
    target.tvRealTimeUvIntensity = null;
    target.tvTodayForecastAirQuality = null;
    target.tvTodayForecastState = null;
    target.tvTodayForecastTemperatureRange = null;
    target.ivTodayForecastState = null;
    target.tvTomorrowForecastState = null;
    target.tvTomorrowForecastAirQuality = null;
    target.ivTomorrowForecastState = null;
    target.tvTomorrowForecastTemperatureRange = null;
    target.smartRefreshLayout = null;
    target.llLocation = null;
    target.tvLocation = null;
    target.loadingLayout = null;
    target.tvTips = null;
    target.tvTipSelect = null;
    target.ivBg = null;
    target.ivAirQuality = null;
    target.ivState = null;
    target.ivTitleWeather = null;
    target.tvTitleTemperature = null;
    target.llHide = null;
    target.llNoSupportDistrictLayout = null;
    target.adContainer = null;
    target.rootContainer = null;
    target.fixedHeightLayout = null;

    // Each anonymous listener captures the fragment, so the listeners are removed from the views
    // themselves; dropping them and the stored views releases those references.
    llLocationView.setOnClickListener(null);
    llLocationView = null;
    daysForecastView.setOnClickListener(null);
    daysForecastView = null;
    selectLocationView.setOnClickListener(null);
    selectLocationView = null;
  }
}
