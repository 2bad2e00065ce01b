/*
 * Binds ThemeData into theme list rows. All registered item types share one layout, and
 * ThemeListViewHelper fills them together with the current weather code. The constructor registers
 * the adapter on EventBus's default bus and takes the first weather code from ThemeSettingManager.
 * Each sticky WeatherEvent then replaces the code and rebinds every row.
 */
package com.quavafen.wallpaper.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavafen.stepaward.business.event.WeatherEvent;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.utils.ThemeListViewHelper;
import com.quavafen.wallpaper.utils.ThemeSettingManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ThemeListAdapter extends BaseMultiItemQuickAdapter<ThemeData, BaseViewHolder> {
    private boolean isVideoMode;
    private Activity activity;
    private String weatherCode;

    @Override
    protected void convert(BaseViewHolder helper, ThemeData item) {
        convertItem(helper, item);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        detachHolder(holder);
    }

    public ThemeListAdapter(List<ThemeData> data, boolean isVideoMode, Activity activity) {
        super(data);
        addItemType(6, R.layout.fragment_theme_list_item);
        addItemType(1, R.layout.fragment_theme_list_item);
        addItemType(2, R.layout.fragment_theme_list_item);
        addItemType(8, R.layout.fragment_theme_list_item);
        this.isVideoMode = isVideoMode;
        this.activity = activity;
        // Registration comes before the saved weather code is read; delivery of a sticky
        // WeatherEvent depends on EventBus's default posting mode.
        EventBus.getDefault().register(this);
        this.weatherCode = ThemeSettingManager.savedWeatherCode();
    }

    @Subscribe(sticky = true)
    public void onWeatherChange(WeatherEvent event) {
        // Takes the real-time wallpaper code from the event; notifyDataSetChanged then rebinds
        // every row so each one picks up the new code.
        weatherCode = event.weatherIndex.getRealTimeWeatherInfo().getWeatherWallPaperCode();
        notifyDataSetChanged();
    }

    protected void convertItem(BaseViewHolder helper, ThemeData item) {
        // Every listed type is bound the same way; any other type binds nothing.
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                ThemeListViewHelper.bindThemeItem(helper, item, weatherCode, activity);
                break;
            default:
                break;
        }
    }

    private void bindItem(BaseViewHolder helper, ThemeData item) {

    }

    public void detachHolder(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
