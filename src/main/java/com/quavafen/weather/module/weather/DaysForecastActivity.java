/*
 * Shows a multi-day forecast as a horizontal day strip above a swipeable pager with one page per
 * day, and keeps the two in step. The location comes either from a stored location read at startup
 * or from the first acceptable sticky LocationData event. Either path calls refreshLocation, which
 * asks WeatherPresenter for data; the result arrives in showWeatherIndex. That method refills days
 * and adConfigs in place, and the pager adapter reads those same lists. It then hands days to the
 * strip adapter. A sticky theme event recolors the container and the strip. EventBus registration
 * at the end of initView is undone in onDestroy.
 */
package com.quavafen.weather.module.weather;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.stepaward.business.activity.BaseSimpleActivity;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.location.LocationData;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.quavafen.weather.R;
import com.quavafen.weather.module.weather.model.CodeMessagePair;
import com.quavafen.weather.module.weather.model.LocationModeManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/weather/daysForecastActivity")
public class DaysForecastActivity extends BaseSimpleActivity implements WeatherView {

    @BindView(R.id.rv_day)
    RecyclerView rvDays;

    @BindView(R.id.viewpager_info)
    ViewPager viewPager;

    @BindView(R.id.ll_container)
    RelativeLayout llContainer;

    @BindView(R.id.tv_location)
    TextView tvLocation;

    private DaysAdapter dayAdapter ;

    /**
     * These exact list instances are given to the pager adapter, so they must be cleared and
     * refilled, never reassigned, or the pager would keep showing the old lists.
     */
    private List<WeatherIndexBean.DaysWeatherInfosBean> days = new ArrayList<>();
    private List<WeatherIndexBean.AdConfigListBean> adConfigs = new ArrayList<>();
    private DaysForecastPagerAdapter pagerAdapter;
    private LocationData location;
    /**
     * Set after the first accepted location event; every later event, including sticky redelivery,
     * is ignored.
     */
    private boolean locationLocked=false;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void initView() {
        rvDays.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        dayAdapter = new DaysAdapter();
        rvDays.setAdapter(dayAdapter);
        // A tap only moves the pager. The resulting onPageSelected then reselects the day and
        // scrolls the strip, so taps and swipes share one path.
        dayAdapter.setOnDaySelectedListener(new DaysAdapter.OnDaySelectedListener() {
            @Override
            public void onDaySelected(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        // Registration comes after both adapters exist, because sticky events are delivered during
        // register() and their handlers use the adapters and views.
        setupViewPager();

        int locationModel = LocationModeManager.getInstance(getApplicationContext()).getMode();
        // When the stored mode is 2, the location read here triggers an immediate fetch; a null
        // location waits for an event instead.
        if (locationModel==2) {
            this.location = LocationModeManager.getInstance(getApplicationContext()).getManualLocation();
            if (location!=null) {
                refreshLocation();
            }
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Requires a non-null location. Without a presenter no fetch happens, but the label is still
     * set, with city and district joined without a separator.
     */
    private void refreshLocation(){
        if (presenter!=null) {
            ((WeatherPresenter)presenter).fetchWeather(location.getProvince(),location.getCity(),location.getDistrict(),location.getMode());
        }
        tvLocation.setText(location.getCity() + location.getDistrict());
    }

    @Subscribe(sticky = true)
    public void onLocationChanged(LocationData location) {
        if (locationLocked) {
            return;
        }
        // When the stored mode is 2, only events whose own mode is 2 are accepted; with any other
        // stored mode, every event is accepted. The first accepted event locks out the rest.
        if (location.getMode() == 2 || LocationModeManager.getInstance(getApplicationContext()).getMode()!=2) {
            this.location = location;
            refreshLocation();
            locationLocked =true;
        }
    }

    @Subscribe(sticky = true)
    public void onThemeColorChanged(CodeMessagePair pair) {
        // Replaces the first character of the message with "#d9", adding an alpha byte, so
        // "#112233" becomes "#d9112233". The message must therefore hold one leading character
        // plus six hex digits, or parseColor throws.
        int color = Color.parseColor("#d9"+pair.message.substring(1));
        llContainer.setBackgroundColor(color);
        if (dayAdapter!=null) {
            // The event's code becomes the selected-day color and the translucent color becomes
            // the unselected one.
            dayAdapter.setColors(pair.code,color);
        }
    }

    private void setupViewPager() {
        pagerAdapter = new DaysForecastPagerAdapter(getSupportFragmentManager(),days,adConfigs);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                dayAdapter.selectDay(position);
                rvDays.smoothScrollToPosition(position);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("weather_forecast_type", "tab点击");
                    // The tracked index is one-based, so the first page reports 1.
                    jsonObject.put("type_numb", position+1);

                    EventTracker.track("weather_forecast", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
    }

    protected WeatherPresenter buildPresenter() {
        return new WeatherPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_days_forecast;
    }

    @Override
    public void onLoadingStart() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideLoading2() {

    }

    @Override
    public void showWeatherIndex(WeatherIndexBean bean) {
        // Nothing changes unless day data is present. When it is, the old ad configs are cleared
        // even if the new response has none.
        if (bean.getDaysWeatherInfos()!=null) {
            adConfigs.clear();

            if (bean.getAdConfigList()!=null) {
                adConfigs.addAll(bean.getAdConfigList());
            }

            days.clear();
            days.addAll(bean.getDaysWeatherInfos());
            // The first day is flagged before the strip gets the list, so it draws highlighted
            // from the start, matching the pager's initial page.
            days.get(0).setSelected(true);
            dayAdapter.setDays(days);
            // Must follow the refill of the shared lists, because the pager reads their size and
            // contents directly.
            pagerAdapter.notifyDataSetChanged();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("weather_forecast_type", "tab点击");
                // Reports the initial page as 1, the same value a selection of page zero would
                // send.
                jsonObject.put("type_numb", 1);

                EventTracker.track("weather_forecast", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showTips(int tips) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetworkError() {

    }

    @OnClick(R.id.iv_back)
    public void onClick(View view){
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus no longer delivers to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
