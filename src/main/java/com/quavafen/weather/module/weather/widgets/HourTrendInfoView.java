/*
 * Builds a row of per-hour items showing wind direction, wind power and a weather icon, which
 * scrolls together with the hourly chart. HourTrendLayout passes the same hour list to setData and
 * forwards its scroll offset through ScrollOffsetListener, so each item stays under the matching
 * chart point.
 */
package com.quavafen.weather.module.weather.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavafen.stepaward.business.net.bean.weather.WeatherIndexBean;
import com.quavafen.weather.R;
import com.xmiles.sceneadsdk.utils.display.PxUtils;

import java.util.List;

public class HourTrendInfoView extends LinearLayout implements ScrollOffsetListener {
    public HourTrendInfoView(Context context) {
        super(context);
        init();
    }

    public HourTrendInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HourTrendInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HourTrendInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Empty; every constructor calls it.
     */
    private void init() {
    }

    /**
     * The items replace the previous row.
     */
    public void setData(List<WeatherIndexBean.HoursWeatherInfosBean> data) {
        // Clearing first stops repeated calls from stacking rows. data must not be null, since
        // data.size() is read at once.
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            WeatherIndexBean.HoursWeatherInfosBean item = data.get(i);
            // Inflated with this view as parent but not attached, so the item gets this layout's
            // params before addView adds it.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_hour_forecast_info, this, false);
            TextView windDirectionText = itemView.findViewById(R.id.tv_wind_direction);
            windDirectionText.setText(item.getWindDirection());

            TextView windLevelText = itemView.findViewById(R.id.tv_wind_level);
            windLevelText.setText(item.getWindPower());

            ImageView icon = itemView.findViewById(R.id.iv_icon);
            // Glide loads the icon asynchronously, caches the decoded resource on disk and shows
            // the cloudy drawable when loading fails.
            Glide.with(getContext()).load(item.getIconUrl())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.drawable.main_forecast_cloudy)
                    .into(icon);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#4DD221"));
            drawable.setCornerRadius(PxUtils.dp2px(8));

            addView(itemView);
        }
    }


    @Override
    public void onOffsetChanged(int offset) {
        // The chart's offset is 0 or negative after clamping, so negating it gives a non-negative
        // scrollX. For example, offset -120 calls scrollTo(120, y), moving the row's content 120
        // px left.
        scrollTo(-offset, getScrollY());
    }
}
