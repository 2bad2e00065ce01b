/*
 * Shows the weather for one location in an Android fragment: the current conditions, today's and
 * tomorrow's forecast, an hourly trend, a grid of life indexes and an ad banner above the content.
 * The location comes either from the stored location when LocationModeManager's mode is 2, or from
 * sticky LocationData events. Each new location starts a pull-to-refresh, which calls fetchWeather
 * on a WeatherPresenter built with this fragment as its view; showWeatherIndex draws a result and
 * showTips handles a failure. A first-launch location dialog and an hourly tips dialog run in
 * turn, passed along by sticky TrackedValue events with handler priorities 4 and 3. When the
 * fragment was hidden at that moment, setUserVisibleHint replays them. Scrolling fades the title
 * bar in and the background image out.
 */
package com.quavafen.weather.module.weather;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.event.TrackedValue;
import com.quavafen.stepaward.business.fragment.BaseSimpleFragment;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.location.LocateFailedEvent;
import com.quavafen.stepaward.business.location.LocationData;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.quavafen.weather.R;
import com.quavafen.weather.module.floatwindow.FloatWindowManager;
import com.quavafen.weather.module.weather.dialog.LocationSuccessDialog;
import com.quavafen.weather.module.weather.dialog.WholeHourTipsDialog;
import com.quavafen.weather.module.weather.model.CodeMessagePair;
import com.quavafen.weather.module.weather.model.LocationModeManager;
import com.quavafen.weather.module.weather.widgets.HourTrendInfoView;
import com.quavafen.weather.module.weather.widgets.HourTrendLayout;
import com.quavafen.weather.module.weather.widgets.WeatherScrollView;
import com.xmiles.sceneadsdk.ad.listener.AdListener;
import com.xmiles.sceneadsdk.core.AdContainerConfig;
import com.xmiles.sceneadsdk.core.AdController;
import com.xmiles.sceneadsdk.util.display.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFragment extends BaseSimpleFragment implements WeatherView {

    @BindView(R.id.fl_ad_container)
    FrameLayout adContainer;
    @BindView(R.id.weather_scroll_view)
    WeatherScrollView weatherScrollView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_title_temperature)
    TextView tvTitleTemperature;

    @BindView(R.id.root_container)
    FrameLayout rootContainer;

    @BindView(R.id.ll_location)
    LinearLayout llLocation;

    @BindView(R.id.iv_bg)
    ImageView ivBg;

    @BindView(R.id.tv_tip_select)
    TextView tvTipSelect;

    @BindView(R.id.iv_title_weather)
    ImageView ivTitleWeather;

    /**
     * 实时信息
     **/
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.temperature)
    TextView tvRealTimeTemperature;
    @BindView(R.id.tv_state_text)
    TextView tvRealTimeWeather;
    @BindView(R.id.tv_wind_direction)
    TextView tvRealTimeWindDirection;
    @BindView(R.id.tv_wind_level)
    TextView tvRealTimeWindPower;
    @BindView(R.id.tv_humidity_level)
    TextView tvRealTimeHumidity;
    @BindView(R.id.tv_human_comfort)
    TextView tvRealTimeComfort;
    @BindView(R.id.tv_air_quality)
    TextView tvRealTimeAirQuality; // 空气质量名称
    @BindView(R.id.tv_air_quality_number)
    TextView tvRealTimeAirQualityNum; // 空气质量数值

    /**
     * 紫外线强度
     */
    @BindView(R.id.tv_uv_intensity)
    TextView tvRealTimeUvIntensity;

    /**
     * 今日、明日预测
     **/
    @BindView(R.id.tv_today_forecast_air_quality)
    TextView tvTodayForecastAirQuality;
    @BindView(R.id.tv_today_forecast_state)
    TextView tvTodayForecastState;


    @BindView(R.id.tv_today_temperature_range)
    TextView tvTodayForecastTemperatureRange;

    @BindView(R.id.iv_today_forecast_state)
    ImageView ivTodayForecastState;

    @BindView(R.id.tv_tomorrow_forecast_air_quality)
    TextView tvTomorrowForecastAirQuality;

    @BindView(R.id.tv_tomorrow_forecast_state)
    TextView tvTomorrowForecastState;

    @BindView(R.id.tv_tomorrow_temperature_range)
    TextView tvTomorrowForecastTemperatureRange;

    @BindView(R.id.iv_tomorrow_forecast_state)
    ImageView ivTomorrowForecastState;

    @BindView(R.id.tv_location)
    TextView tvLocation;

    @BindView(R.id.page_1)
    FixedHeightLayout fixedHeightLayout;

    @BindView(R.id.loading)
    FrameLayout loadingLayout;

    @BindView(R.id.ll_no_support_district)
    LinearLayout llNoSupportDistrictLayout;

    @BindView(R.id.ll_hide)
    LinearLayout llHide;

    @BindView(R.id.iv_air_quality)
    ImageView ivAirQuality;

    @BindView(R.id.news_info)
    HourTrendInfoView hourTrendInfoView;

    @BindView(R.id.rv_life_index)
    RecyclerView rvLifeIndex;

    @BindView(R.id.hour_trend)
    HourTrendLayout hourTrendLayout;

    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * Grid adapter for the life index items; showWeatherIndex fills it with the life index list
     * and the ad config list.
     */
    private LifeIndexAdapter lifeIndexAdapter;
    /**
     * Kept so handleLocationTip can see whether a location dialog is still showing and not open a
     * second one.
     */
    private LocationSuccessDialog locationDialog;

    /**
     * Current location, or null until the stored location or a LocationData event supplies one;
     * pull-to-refresh does nothing but show a toast while it is null.
     */
    private LocationData locationData;

    /**
     * Last data that passed the check in showWeatherIndex, so it always has real-time info;
     * handleHourTips reads that info for its dialog.
     */
    private WeatherIndexBean weatherIndex;

    /**
     * Ad controller; reloadAd destroys the current one before building its replacement.
     */
    private AdController sceneAd;
    /**
     * Container config pointing at adContainer; every controller built in this class shares it.
     */
    private AdContainerConfig adContainerHelper;
    /**
     * Only its RGB bytes are used for the title. updateTitleAlpha adds the alpha on top. It is replaced
     * by the parsed background colour once weather data arrives.
     */
    private int bgColor = 0x63C3;//默认颜色

    /**
     * Mirrors the last setUserVisibleHint value; the dialog and toast paths check it together with
     * isVisible().
     */
    private boolean userVisible;
    /**
     * Becomes true once the location dialog is dismissed, or the tip is skipped on a later launch;
     * hourly tips wait for it.
     */
    private boolean locationTipDone = false;
    /**
     * Records a location tip that could not be shown: set by LocateFailedEvent or by
     * handleLocationTip while the fragment is hidden, and cleared when setUserVisibleHint replays
     * the tip.
     */
    private boolean locateFailed = false;

    /**
     * Set in getLayoutId and cleared in onDestroyView; while it is set, every visible hint reloads
     * the ad.
     */
    private boolean adReloadPending = false;
    /**
     * Set by onLoadEnd and cleared only after the hourly tips dialog has been shown, so a blocked
     * tip can be retried later.
     */
    private boolean hourTipPending = false;

    /**
     * 首页上下滚动阈值
     */
    private int scrollThreshold = 200;

    /**
     * Delegates to the protected buildPresenter; the casts to WeatherPresenter throughout this
     * class depend on what that method returns.
     */
    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Runs on every view creation, so a recreated view reloads its ad on the next visible
        // hint.
        adReloadPending = true;
        return R.layout.fragment_weather;
    }

    @Subscribe(sticky = true)
    public void onLocationChange(LocationData locationData) {
        // An event with mode 2 is always accepted; any other mode is accepted only while the
        // stored mode is not 2.
        if (locationData.getMode() == 2
                || LocationModeManager.getInstance(getContext()).getMode() != 2) {
            // Locations are compared by toString, so a redelivered sticky event with the same
            // content does not refresh again.
            if (this.locationData == null
                    || !TextUtils.equals(this.locationData.toString(), locationData.toString())) {
                this.locationData = locationData;
                // autoRefresh goes through the refresh listener set in initData, which calls
                // updateLocationViews and fetches the weather.
                smartRefreshLayout.autoRefresh();
            }
        }
    }

    @Subscribe(sticky = true)
    public void onLocateFailEvent(LocateFailedEvent event) {
        // Only records the failure; setUserVisibleHint turns it into a location tip once the
        // fragment is visible.
        locateFailed = true;
    }

    @Subscribe(priority = 3, sticky = true)
    public void handleHourTips(TrackedValue value) {
        // Values of 3 or less are ignored, so the TrackedValue(3) posted when this dialog closes
        // cannot reopen it here.
        if (value.value <= 3){
            return;
        }
        // The hourly tip waits until the location tip is finished or skipped.
        if (!locationTipDone){
            return;
        }
        // Nothing is pending until onLoadEnd has run.
        if (!hourTipPending){
            return;
        }
        // Stays pending if hidden or without real-time data; a later visible hint or a
        // TrackedValue(4) post retries it.
        if (!userVisible || !isVisible() || weatherIndex == null
                || weatherIndex.getRealTimeWeatherInfo() == null){
            return;
        }
        Log.e("tag handleHourTips", "currentPriority=" + value.value);
        if (value.enabled){
            // Direct calls in this class pass enabled as false, which keeps cancelEventDelivery,
            // allowed by EventBus only during delivery, for real posted events; cancelling stops
            // lower-priority subscribers from getting the same event.
            EventBus.getDefault().cancelEventDelivery(value);
        }
        WholeHourTipsDialog dialog = new WholeHourTipsDialog(getActivity());
        // Registered as a lifecycle observer so the dialog receives this fragment's lifecycle
        // changes.
        getLifecycle().addObserver(dialog);
        // isFirstLaunchToday is read here before markTodayLaunched below records the launch, so
        // the dialog still sees the first launch of the day.
        dialog.showTips(weatherIndex.getRealTimeWeatherInfo(),((WeatherPresenter) presenter).isFirstLaunchToday());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hands the chain on with value 3, which both handlers in this class ignore,
                // leaving it to lower-priority subscribers.
                EventBus.getDefault().postSticky(new TrackedValue(3));
            }
        });
        ((WeatherPresenter) presenter).markTodayLaunched();
        // Cleared last, so an early return above leaves the tip pending.
        hourTipPending = false;
    }

    @Subscribe(priority = 4, sticky = true)
    public void handleLocationTip(TrackedValue value) {
        // Only values above 4 act here; the TrackedValue(4) this handler posts on dismiss passes
        // straight on to handleHourTips.
        if (value.value <= 4){
            return;
        }
        // Whether a location was already known; the dialog receives it together with that
        // location.
        boolean hasCache = locationData != null;
        // Skips the tip without a presenter, or on a later launch once a location is known or the
        // stored mode is 2. Example: second launch with a cached location, so it returns and marks
        // the tip done.
        if (presenter == null || (!((WeatherPresenter) presenter).isFirstLaunch()
                && (hasCache || LocationModeManager.getInstance(getActivity()).getMode() == 2))){
            if (presenter != null && !((WeatherPresenter) presenter).isFirstLaunch()){
                locationTipDone = true;
            }
            return;
        }
        Log.e("tag handleLocationTip", "currentPriority=" + value.value);
        // Hidden fragments defer the tip: locateFailed makes setUserVisibleHint call back here
        // with TrackedValue(5,false).
        if (!userVisible || !isVisible()) {
            locateFailed = true;
            return;
        }
        // A redelivered sticky event must not stack a second dialog on an open one.
        if (locationDialog != null && locationDialog.isShowing()) {
            return;
        }
        if (value.enabled){
            EventBus.getDefault().cancelEventDelivery(value);
        }
        locationDialog = new LocationSuccessDialog(getActivity());
        locationDialog.showWithLocation(hasCache, locationData);
        locationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal releases the hourly tip, both through the flag and through the value-4
                // event.
                locationTipDone = true;
                EventBus.getDefault().postSticky(new TrackedValue(4));
            }
        });
        ((WeatherPresenter) presenter).setFirstLaunch(false);

    }

    /**
     * Callers check that locationData is not null before calling this.
     */
    private void updateLocationViews() {
        // Hides the loading and select-location overlay from showSelectLocationTip.
        loadingLayout.setVisibility(View.GONE);
        if (presenter != null) {
            ((WeatherPresenter) presenter).fetchWeather(locationData.getProvince(), locationData.getCity(), locationData.getDistrict(), locationData.getMode());
            ((WeatherPresenter) presenter).reportLocation(locationData);
        }
        // City and district are joined with no separator; the province is shown only when both are
        // empty.
        tvLocation.setText(locationData.getCity() + locationData.getDistrict());
        if (TextUtils.isEmpty(locationData.getCity()) && TextUtils.isEmpty(locationData.getDistrict())) {
            tvLocation.setText(locationData.getProvince());
        }

    }

    @Override
    public void initData() {

        // One config holds adContainer for every controller created in this class.
        adContainerHelper = new AdContainerConfig();
        adContainerHelper.setContainer(adContainer);

        sceneAd = new AdController(getActivity(), "834", adContainerHelper);
        // sceneAd is not null here, so reloadAd destroys this controller and builds one with a
        // load listener.
        reloadAd();
        lifeIndexAdapter = new LifeIndexAdapter();
        // Four columns; the item decoration is built with the same count.
        rvLifeIndex.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        rvLifeIndex.addItemDecoration(new LifeIndexItemDecoration(4));

        rvLifeIndex.setAdapter(lifeIndexAdapter);

        setupScrollListener();

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Without a location the refresh ends as failed and asks the user to add an
                // address.
                if (locationData != null){
                    updateLocationViews();
                }else {
                    refreshLayout.finishRefresh(false);
                    Toast.makeText(getContext(), "请添加地址", Toast.LENGTH_SHORT).show();
                }
                // Every pull-to-refresh is tracked, whether or not a location exists.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("wether_view_state","下拉刷新");
                    EventTracker.track("wether_view", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        int mode = LocationModeManager.getInstance(getContext()).getMode();
        // With stored mode 2 the saved location loads at once, without waiting for an event.
        if (mode == 2) {
            locationData = LocationModeManager.getInstance(getContext()).getManualLocation();
            if (locationData != null) {
                updateLocationViews();
            }
        }
        // Already posted sticky LocationData, LocateFailedEvent and TrackedValue events are
        // delivered during register, so the refresh listener and views must be ready before it.
        EventBus.getDefault().register(this);
        // Checks after two seconds whether any location has arrived.
        postDelayedCheck();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wether_view_state","展示");
            EventTracker.track("wether_view", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Calls onDestroy on the float window manager singleton each time this fragment
        // initialises its data.
        FloatWindowManager.INSTANCE.onDestroy();
    }

    /**
     * The old ad's views stay in the container until the new ad loads, so the banner is not empty
     * during the swap.
     */
    private void reloadAd(){
        List<View> oldViews = new ArrayList<>();
        if (sceneAd != null){
            sceneAd.destroy();
            // The children are collected here but removed only in onAdLoaded.
            for (int i = 0;i < adContainer.getChildCount();i++){
                oldViews.add(adContainer.getChildAt(i));
            }
        }
        sceneAd = new AdController(getActivity(), "834", adContainerHelper,new AdListener(){

            @Override
            public void onAdLoaded() {
                for (int i = 0;i < oldViews.size();i++){
                    adContainer.removeView(oldViews.get(i));
                }
                if (sceneAd != null){
                    adContainer.setVisibility(View.VISIBLE);
                    sceneAd.show();
                }
            }

            @Override
            public void onAdShowed() {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) smartRefreshLayout.getLayoutParams();
                // Pushes the refresh layout below the title bar plus the ad's measured height.
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.main_title_bar_height) + adContainer.getHeight();
            }

            @Override
            public void onAdFailed() {
                // A failed load hides the whole container, and the old views with it.
                if (adContainer != null){
                    adContainer.setVisibility(View.GONE);
                }

            }
        });
        sceneAd.load();
    }

    private void postDelayedCheck() {
        // Runs showSelectLocationTip two seconds later, through HandlerUtils.postDelayed.
        HandlerUtils.postDelayed(this::showSelectLocationTip, 2000L);
    }

    private void showSelectLocationTip() {
        // If a location arrived within the delay, nothing is shown.
        if (locationData == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.GONE);
            tvTipSelect.setVisibility(View.VISIBLE);
            // A static method reference, so the listener holds no reference to this fragment.
            tvTipSelect.setOnClickListener(WeatherFragment::onSelectLocationClick);
        }
    }

    @OnClick({R.id.ll_location, R.id.tv_select_location, R.id.ll_days_forecast})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Both location views open the location picker; the days view opens the forecast list.
        // Each click is tracked.
        switch (view.getId()) {
            case R.id.ll_location:
            case R.id.tv_select_location:
                ARouter.getInstance().build("/weather/selectLocationActivity")
                        .withString("enter", "按钮点击")
                        .navigation();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("wether_view_state","地理弹窗点击");
                    EventTracker.track("wether_view", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_days_forecast:
                ARouter.getInstance().build("/weather/daysForecastActivity")
                        .navigation();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("wether_view_state","天气预测点击");
                    EventTracker.track("wether_view", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Reports every click handled here, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static void onSelectLocationClick(View view) {
        ARouter.getInstance().build("/weather/selectLocationActivity")
                .navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setupScrollListener() {
        weatherScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Both branches make the same call and differ only in the log, so the title
                // depends on scrollY alone, not on direction.
                int dy = scrollY - oldScrollY;
                if (dy > 0) { // up scroll
                    Log.d(pageName, "onScrollChange:>0 " + scrollY);
                    updateTitleAlpha(scrollY);
                } else { // down scroll
                    Log.d(pageName, "onScrollChange:<0 " + scrollY);
                    updateTitleAlpha(scrollY);
                }

            }
        });
    }

    /**
     * 根据滚动高度，算出比例透明值
     *
     * @param scrollY 滚动的高度
     */
    private void updateTitleAlpha(int scrollY) {
        // Clamped to 1..scrollThreshold, so rate stays in (0,1]; at the top, scrollY 0 becomes 1,
        // giving rate 0.005.
        if (scrollY > scrollThreshold) {
            scrollY = scrollThreshold;
        }
        if (scrollY <= 0) {
            scrollY = 1;
        }
        float rate = ((float) scrollY * 1.0f / (float) scrollThreshold); // alpha

        // Alpha byte shifted above the RGB of bgColor. Example: scrollY 100 gives rate 0.5 and
        // alpha (int)127.5 = 127, so 0x7F000000 plus RGB; at rate 1, 255 * 0x1000000 wraps to the
        // 0xFF000000 bit pattern.
        int alphaColor = (int) ((float) 0xff * rate) * 0x1000000 + (bgColor & 0xFFFFFF);
        llLocation.setBackgroundColor(alphaColor);

        // The background image fades opposite to the title: 0.5 at scrollY 100, 0 at the
        // threshold.
        ivBg.setAlpha(1 - rate);
    }

    /**
     * Subclasses can override this to supply the presenter; the rest of the class casts it to
     * WeatherPresenter.
     */
    protected WeatherPresenter buildPresenter() {
        return new WeatherPresenter(getContext(), this);
    }


    @Override
    public void showWeatherIndex(final WeatherIndexBean weatherIndex) {
        // The spinner stops first, including when the data turns out unusable.
        smartRefreshLayout.finishRefresh();
        // Without real-time info or at least one day, the not-supported layout replaces the
        // content.
        if (weatherIndex == null || weatherIndex.getRealTimeWeatherInfo() == null
                || weatherIndex.getDaysWeatherInfos() == null || weatherIndex.getDaysWeatherInfos().size() < 1) {
            llNoSupportDistrictLayout.setVisibility(View.VISIBLE);
            weatherScrollView.setVisibility(View.GONE);
            return;
        }
        llNoSupportDistrictLayout.setVisibility(View.GONE);
        weatherScrollView.setVisibility(View.VISIBLE);
        // Stored only after the check, so handleHourTips always finds real-time info.
        this.weatherIndex = weatherIndex;
        
        if (weatherIndex.getLifeIndexBeanList() != null){
            lifeIndexAdapter.updateData(weatherIndex.getLifeIndexBeanList(),weatherIndex.getAdConfigList());
        }

        if (weatherIndex.getDaysWeatherInfos() != null && weatherIndex.getDaysWeatherInfos().size() > 0) {

            WeatherIndexBean.DaysWeatherInfosBean todayForecast = weatherIndex.getDaysWeatherInfos().get(0);
            tvTodayForecastAirQuality.setText(todayForecast.getQuality());
            // Color.parseColor throws on a bad colour string; the exception is caught and the old
            // background stays.
            try {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(DisplayUtils.dp2px(8.0F));
                drawable.setColor(Color.parseColor(todayForecast.getAqiColor()));
                tvTodayForecastAirQuality.setBackground(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvTodayForecastState.setText(todayForecast.getWeather());
            // Shown as night then day temperature, such as "12~20" for night 12 and day 20.
            tvTodayForecastTemperatureRange.setText(todayForecast.getNightAirTemperature() + "~" + todayForecast.getDayAirTemperature());

            Glide.with(getContext()).load(todayForecast.getIconUrl())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.drawable.main_forecast_cloudy)
                    .into(ivTodayForecastState);

            // With a single day of data, the tomorrow views keep whatever they showed before.
            if (weatherIndex.getDaysWeatherInfos().size() > 1) {
                WeatherIndexBean.DaysWeatherInfosBean tomorrowForecast = weatherIndex.getDaysWeatherInfos().get(1);
                tvTomorrowForecastAirQuality.setText(tomorrowForecast.getQuality());
                try {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(DisplayUtils.dp2px(8.0F));
                    drawable.setColor(Color.parseColor(tomorrowForecast.getAqiColor()));
                    tvTomorrowForecastAirQuality.setBackground(drawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvTomorrowForecastState.setText(tomorrowForecast.getWeather());
                tvTomorrowForecastTemperatureRange.setText(tomorrowForecast.getNightAirTemperature() + "~" + tomorrowForecast.getDayAirTemperature());

                Glide.with(getContext()).load(tomorrowForecast.getIconUrl())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(R.drawable.main_forecast_cloudy)
                        .into(ivTomorrowForecastState);
            }
        }

        if (weatherIndex.getHoursWeatherInfos() != null && weatherIndex.getHoursWeatherInfos().size() > 0) {
            hourTrendLayout.setData(weatherIndex.getHoursWeatherInfos());

            // The UV text is the title of the third life index item, set only when hourly data
            // exists and the list has more than two items.
            if (weatherIndex.getLifeIndexBeanList() != null && weatherIndex.getLifeIndexBeanList().size() > 2) {
                tvRealTimeUvIntensity.setText(weatherIndex.getLifeIndexBeanList().get(2).getTitle());
            }
        }
        if (weatherIndex.getRealTimeWeatherInfo() != null) {
            WeatherIndexBean.RealTimeWeatherInfoBean realTimeWeatherInfo = weatherIndex.getRealTimeWeatherInfo();
            tvRealTimeTemperature.setText(realTimeWeatherInfo.getTemperature());
            tvRealTimeWeather.setText(realTimeWeatherInfo.getWeather());
            tvRealTimeWindDirection.setText(realTimeWeatherInfo.getWindDirection());
            tvRealTimeWindPower.setText(realTimeWeatherInfo.getWindPower());
            tvRealTimeHumidity.setText(realTimeWeatherInfo.getHumidity());
            tvRealTimeComfort.setText(realTimeWeatherInfo.getCoTitle());
            tvRealTimeAirQualityNum.setText(realTimeWeatherInfo.getAqi());
            tvRealTimeAirQuality.setText(realTimeWeatherInfo.getQuality());

            // A failed background load falls back to main_weather_bg.
            Glide.with(getContext()).load(realTimeWeatherInfo.getBackgroundImg())
                    .error(R.drawable.main_weather_bg)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(ivBg);

            Glide.with(getContext())
                    .load(realTimeWeatherInfo.getIconUrl())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(ivState);

            Glide.with(getContext())
                    .load(realTimeWeatherInfo.getAqiIconUrl())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(ivAirQuality);

            // If the colour does not parse, bgColor keeps its previous value, and the alpha reset,
            // the sticky CodeMessagePair and the root background are all skipped.
            try {
                bgColor = Color.parseColor(realTimeWeatherInfo.getBgImgColor());
                // Resets the fade left by updateTitleAlpha; the title bar keeps its old colour
                // until the next scroll.
                ivBg.setAlpha(1);
                EventBus.getDefault().postSticky(new CodeMessagePair(bgColor, realTimeWeatherInfo.getBgImgColor()));
                // Puts alpha eb in place of the leading '#': "#3A7BD5" becomes "#eb3A7BD5".
                final String tempColor = "#eb" + realTimeWeatherInfo.getBgImgColor().substring(1);// 加了透明度
                rootContainer.setBackgroundColor(Color.parseColor(tempColor));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showTips(int code) {
        // Code -1 shows the not-supported layout without a toast; other codes show a toast only
        // while the fragment is visible.
        if (userVisible && isVisible()  && code != -1){
            Toast.makeText(getContext(), "刷新失败，稍后重试", Toast.LENGTH_SHORT).show();
        }
        smartRefreshLayout.finishRefresh(false);
        weatherScrollView.setVisibility(View.GONE);
        if (code == -1){
            llNoSupportDistrictLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the checks below, since handleLocationTip and handleHourTips read
        // userVisible.
        userVisible = isVisibleToUser;
        // A deferred location tip wins: only one of the two tips is replayed per visible hint.
        if (isVisibleToUser && locateFailed){
            locateFailed = false;
            // Value 5 passes the check above 4 in handleLocationTip; enabled false keeps delivery
            // cancelling out of the direct call.
            handleLocationTip(new TrackedValue(5,false));
        }else if (isVisibleToUser && hourTipPending){
            handleHourTips(new TrackedValue(4,false));
        }
        // Runs independently of the tip replays above.
        if (isVisibleToUser && adReloadPending){
            reloadAd();
        }
    }

    @Override
    public void onLoadEnd() {
        // Marked pending before the attempt, so if the attempt returns early a visible hint or a
        // TrackedValue(4) event can retry it.
        hourTipPending = true;
        handleHourTips(new TrackedValue(4,false));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register in initData; initData registers again when the view is recreated.
        EventBus.getDefault().unregister(this);
        // Stops visible hints from reloading the ad after the view is gone.
        adReloadPending = false;
    }

    private void showLocationTip(boolean hasLocation, LocationData locationData) {

    }

    @Override
    public void onAdClosed() {

    }

    /**
     * No setup here; views are configured in initData.
     */
    public void initView() {

    }

    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onDataRefresh() {

    }

    boolean pendingFlag = true;
}
