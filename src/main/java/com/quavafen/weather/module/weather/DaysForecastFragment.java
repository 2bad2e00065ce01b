/*
 * Shows one forecast day as a pager page: temperatures, weather, air quality, wind, a five-item
 * life-index grid, and an ad slot. Its data arrives through the argument constructor and is also
 * saved as fragment arguments, so a framework-recreated instance restores it in initData. The ad
 * slot stays unchanged until the ad loads, then shows it, and hides on failure. EventBus
 * registration in initData is paired with unregistration in onDestroyView, and the sticky theme
 * event sets the page background.
 */
package com.quavafen.weather.module.weather;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quavafen.stepaward.business.fragment.BaseSimpleFragment;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.net.bean.weather.LifeIndexBean;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.quavafen.weather.R;
import com.quavafen.weather.module.weather.model.CodeMessagePair;
import com.xmiles.sceneadsdk.core.AdContainerConfig;
import com.xmiles.sceneadsdk.core.AdController;
import com.xmiles.sceneadsdk.ad.listener.SimpleAdListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DaysForecastFragment extends BaseSimpleFragment {

    private int dayIndex;
    private WeatherIndexBean.DaysWeatherInfosBean dayInfo;
    private List<WeatherIndexBean.AdConfigListBean> adConfigs;
    /**
     * Non-null only while an ad request belongs to the current view; it is cleared in
     * onDestroyView.
     */
    private AdController adController;

    @BindView(R.id.container)
    NestedScrollView container;

    @BindView(R.id.ad_container)
    FrameLayout adContainer;

    @BindView(R.id.rv_life_index)
    RecyclerView rvLifeIndex;

    @BindView(R.id.tv_weather_state)
    TextView tvWeatherState;

    @BindView(R.id.tv_sunscreen_level)
    TextView tvSunscreen;

    @BindView(R.id.tv_wind_level)
    TextView tvWindPower;

    @BindView(R.id.tv_wind_direction)
    TextView tvWindDirection;

    @BindView(R.id.tv_air_quality)
    TextView tvAirQuality;

    @BindView(R.id.tv_day_temperature)
    TextView tvDayTemperature;

    @BindView(R.id.tv_night_temperature)
    TextView tvNightTemperature;

    @BindView(R.id.ll_life_index)
    LinearLayout llLifeIndex;

    @BindView(R.id.ll_extra)
    LinearLayout llExtra;

    /**
     * Used when the framework re-creates the fragment. initData then reads the day from the
     * arguments the other constructor saved.
     */
    public DaysForecastFragment() {
    }

    /**
     * The ad list is copied into an ArrayList so it can be saved as Serializable. The saved copy
     * is a snapshot, while the field still refers to the caller's list.
     */
    public DaysForecastFragment(int dayIndex, WeatherIndexBean.DaysWeatherInfosBean dayInfos,List<WeatherIndexBean.AdConfigListBean> adConfigs) {
        this.dayIndex = dayIndex;
        this.dayInfo = dayInfos;
        this.adConfigs= adConfigs;
        Bundle args = new Bundle();
        args.putInt("dayIndex", dayIndex);
        args.putSerializable("dayInfo", dayInfos);
        args.putSerializable("adConfigs", new ArrayList<>(adConfigs));
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_days_forecast;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @Override
    public void initData() {
        // Registering here delivers any sticky theme event at once, so the background is set
        // before the day data is bound.
        EventBus.getDefault().register(this);
        // Arguments are read only when the fields are empty, which happens after recreation
        // through the no-argument constructor.
        if (dayInfo == null && getArguments() != null) {
            dayIndex = getArguments().getInt("dayIndex");
            dayInfo = (WeatherIndexBean.DaysWeatherInfosBean) getArguments().getSerializable("dayInfo");
            adConfigs = (List<WeatherIndexBean.AdConfigListBean>) getArguments().getSerializable("adConfigs");
        }
        // Without day data the views keep their layout defaults and no ad is requested.
        if (dayInfo != null) {
            // Indices 0 to 6 show the life-index and extra sections; from index 7 on they are
            // hidden.
            if (dayIndex>6) {
                llLifeIndex.setVisibility(View.GONE);
                llExtra.setVisibility(View.GONE);
            } else {
                llLifeIndex.setVisibility(View.VISIBLE);
                llExtra.setVisibility(View.VISIBLE);
            }
            tvNightTemperature.setText(dayInfo.getNightAirTemperature());
            tvDayTemperature.setText(dayInfo.getDayAirTemperature());
            tvWeatherState.setText(dayInfo.getWeather());
            tvAirQuality.setText(dayInfo.getQuality());
            tvWindDirection.setText(dayInfo.getWindDirection());
            tvWindPower.setText(dayInfo.getWindPower());
            tvSunscreen.setText(dayInfo.getFsTitle());

            // Five entries in a fixed order. With the four-column grid below, four fill the first
            // row and the fifth sits alone on a second row.
            List<LifeIndexBean> beans = new ArrayList<>();
            LifeIndexBean ctBean = new LifeIndexBean(dayInfo.getCtTitle(), R.drawable.weather_ct_icon, "穿衣");
            LifeIndexBean gmBean = new LifeIndexBean(dayInfo.getGmTitle(), R.drawable.weather_gm_icon, "感冒指数");
            LifeIndexBean uvBean = new LifeIndexBean(dayInfo.getUvTitle(), R.drawable.weather_uv_icon, "紫外线");
            LifeIndexBean xcBean = new LifeIndexBean(dayInfo.getXcTitle(), R.drawable.weather_xc_icon, "洗车");
            LifeIndexBean coBean = new LifeIndexBean(dayInfo.getCoTitle(), R.drawable.weather_co_icon, "舒适度");
            beans.add(ctBean);
            beans.add(gmBean);
            beans.add(uvBean);
            beans.add(xcBean);
            beans.add(coBean);

            LifeIndexAdapter adapter = new LifeIndexAdapter();
            rvLifeIndex.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
            // The decoration gets the same span count as the grid.
            rvLifeIndex.addItemDecoration(new LifeIndexItemDecoration(4));
            rvLifeIndex.setAdapter(adapter);
            // The ad configs are passed along with the index items.
            adapter.updateData(beans,adConfigs);

            AdContainerConfig containerConfigL = new AdContainerConfig();
            containerConfigL.setContainer(adContainer);
            adController = new AdController(getActivity(), "756",containerConfigL);
            adController.setAdListener(new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    // The controller is null once the view is destroyed, so a late load callback
                    // does not show an ad.
                    if (adController!=null) {
                        adContainer.setVisibility(View.VISIBLE);
                        adController.show();
                    }

                }
                @Override
                public void onAdFailed() {
                    if (adContainer!=null) {
                        adContainer.setVisibility(View.GONE);
                    }
                }
            });
            adController.load();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Destroyed and nulled so the load callback's null check sees the view is gone.
        if (adController!=null) {
            adController.destroy();
            adController=null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void onThemeColorChanged(CodeMessagePair pair) {
        // Uses the event's raw code as the color, while the activity's container uses the
        // translucent color built from the message.
        container.setBackgroundColor(pair.code);
    }
}
