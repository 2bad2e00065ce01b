/*
 * Shows one weather ThemeData across a list of WeatherWallPaper pages. Type 8 rows bind a
 * WeatherVideoItemView to the theme with the page's own weather cover, and type 3 rows show an ad.
 * Unlike ThemeDetailsAdapter, the theme rather than the row item supplies the analytics fields, ad
 * id, label flag and picture list, so every ad row uses the same ad id. Ads load at bind time and
 * are shown on each window attach; coverPosition fires the OnCoverListener once.
 */
package com.quavafen.wallpaper.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.net.bean.wallpaper.WeatherWallPaper;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.imageloader.ImageLoaderManager;
import com.quavafen.wallpaper.utils.ColorPalette;
import com.quavafen.wallpaper.utils.RandomUtils;
import com.quavafen.wallpaper.utils.ThemeAdController;
import com.quavafen.wallpaper.widgets.WeatherVideoItemView;
import com.xmiles.sceneadsdk.ad.listener.AdListener;
import com.xmiles.sceneadsdk.core.AdContainerConfig;
import com.xmiles.sceneadsdk.core.IAdListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WeatherThemeDetailsAdapter extends VideoAdapter<WeatherWallPaper, BaseViewHolder> {
    private LongSparseArray<Boolean> itemStates = new LongSparseArray<>();

    public interface OnCoverListener {
        void onCover(WeatherVideoItemView view, int pos);
    }

    private Activity activity;
    /**
     * Fixed for the adapter's lifetime and dereferenced for both row types, so it must not be
     * null.
     */
    private ThemeData theme;

    @Override
    protected void convert(BaseViewHolder helper, WeatherWallPaper item) {
        convertItem(helper, item);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        detachHolder(holder);
    }

    public WeatherThemeDetailsAdapter(
            ThemeData theme,
            @Nullable List<WeatherWallPaper> data,
            Activity activity,
            int coverPosition
    ) {
        super(data);
        // Only types 8 and 3 are registered here.
        addItemType(8, R.layout.view_weather_theme_item);
        addItemType(3, R.layout.view_theme_item_advertisement);
        this.theme = theme;
        this.coverPosition = coverPosition;
        this.activity = activity;
    }

    private int coverPosition;
    private OnCoverListener onCoverListener;

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setOnCoverListener(OnCoverListener l) {
        this.onCoverListener = l;
    }

    protected void convertItem(BaseViewHolder helper, WeatherWallPaper item) {
        switch (helper.getItemViewType()) {
            case 8:
                bindWeatherItem(helper, item);
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The fields come from the shared theme, so every page reports the same video
                    // name and id.
                    jsonObject.put("video_name", theme.getTemplateName());
                    jsonObject.put("video_id", theme.getId());
                    jsonObject.put("video_state", "展示");
                    EventTracker.track("wallpager_video", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                convertAdvertisement(helper);
                break;
            default:
                break;
        }
    }

    @Override
    public void hideSetShowButtons() {
    }

    private void convertAdvertisement(BaseViewHolder helper) {
        String[] urls = theme.getPicUrlList();
        String picUrl = null;
        if (urls != null && urls.length != 0) {
            // RandomUtils.nextInt(length) is used as an index, so it must return a value from 0 to
            // length - 1.
            picUrl = urls[RandomUtils.nextInt(urls.length)];
        }
        // The tag view is visible when the theme's isShowLabel is true and gone otherwise.
        helper.addOnClickListener(R.id.item_advertisement_back)
                .setGone(R.id.item_advertisement_tag, theme.isShowLabel());

        loadAdvertisement(helper);
    }

    private void loadAdvertisement(BaseViewHolder helper) {
        View adContainer = helper.getView(R.id.item_advertisement_container);
        if (adContainer == null) {
            return;
        }
        ViewGroup container = (ViewGroup) adContainer;
        AdContainerConfig config = new AdContainerConfig();
        // The container is cleared before the ad id check, so a recycled row never keeps a
        // previous ad.
        container.removeAllViews();
        config.setAdContainer(container);

        final String adId = theme.getAdId();
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        ThemeAdController loader = null;
        helper.setText(R.id.item_advertisement_title, "");
        // Ad events from the controller go to the listener from createAdCallback, an AdListener
        // with no overridden methods.
        loader = new ThemeAdController(activity, adId, config, helper, createAdCallback(helper, theme));
        loader.load();
        final ThemeAdController finalLoader = loader;
        // The listener from the previous bind is removed first, so a recycled row never stacks
        // attach listeners or shows an older controller.
        Object tag = helper.itemView.getTag(R.id.OnAttachStateChangeListener);
        if (tag instanceof View.OnAttachStateChangeListener) {
            helper.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) tag);
        }
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                finalLoader.show();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        };
        helper.itemView.setTag(R.id.OnAttachStateChangeListener, listener);
        helper.itemView.addOnAttachStateChangeListener(listener);
    }

    private LinearLayoutManager layoutManager;

    private void bindWeatherItem(BaseViewHolder helper, WeatherWallPaper weatherWallPaper) {
        WeatherVideoItemView weatherVideoItemView = (WeatherVideoItemView) helper.itemView;
        weatherVideoItemView.setVideoAdapter(this);
        int position = helper.getAdapterPosition();
        // The row is bound to the shared theme; the page item contributes only its weather cover
        // URL below.
        weatherVideoItemView.bind(theme, position);

        // Taps on the whole video area reach the host through the item child click listener.
        helper.addOnClickListener(R.id.view_video_item_video_parent);

        // The placeholder color depends on the adapter position, matching the cover placeholders
        // in ThemeDetailsAdapter.
        int color = ColorPalette.getColor(position);
        ImageView target = helper.getView(R.id.view_video_item_cover);
        ImageLoaderManager.loadWithPlaceholder(helper.itemView.getContext(), target,
                weatherWallPaper.getWeatherCoverUrl(), color);

        final boolean hasSet = itemStates.get(position, false);

        // Resetting to -1 after the callback makes it fire only on the first bind of that
        // position.
        if (coverPosition == position && onCoverListener != null) {
            Log.e(TAG, "convertThemeDetailsView: onCover" + position);
            onCoverListener.onCover(weatherVideoItemView, position);
            coverPosition = -1;
        }
    }

    /**
     * Replaces the whole position-keyed map; a missing key reads as false.
     */
    public void setItemStates(LongSparseArray<Boolean> states) {
        this.itemStates = states;
    }

    /**
     * 创建广告回调处理
     */
    private IAdListener createAdCallback(BaseViewHolder helper, ThemeData data) {
        return new AdListener() {
        };
    }

    /**
     * Runs the base detach handling, then unregisters this adapter from EventBus's default bus.
     */
    public void detachHolder(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        EventBus.getDefault().unregister(this);
    }
}
