/*
 * Binds one theme row of a BaseQuickAdapter list, either loading a cover image for a normal theme
 * or hosting a feed ad for an ad entry, and reports a view event for normal rows. Ad rows keep an
 * AdViewAttachListener in the ad container's tag, so a recycled container reuses it. That listener
 * requests the ad when the container attaches to a window and cancels it on detach. The three
 * refreshSelection methods mark the chosen row as current, toggle load-more from the data source
 * and refresh the adapter.
 */
package com.quavafen.wallpaper.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.net.bean.wallpaper.WeatherWallPaper;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.imageloader.ImageLoaderManager;
import com.quavafen.wallpaper.imageloader.ImageRequest;
import com.xmiles.sceneadsdk.ad.listener.AdLoadListener;
import com.xmiles.sceneadsdk.core.AdContainerConfig;
import com.xmiles.sceneadsdk.core.AdController;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class ThemeListViewHelper {

    private static final String TAG = "r";

    public static void bindThemeItem(BaseViewHolder holder, ThemeData item, String cityCode, @Nullable Activity activity) {
        int position = holder.getAdapterPosition();

        // 无效位置按0处理
        if (position == -1) {
            position = 0;
        }
        holder.setText(R.id.theme_list_item_title, item.getTemplateName());
        holder.setText(R.id.theme_list_item_author, item.getAuthor());

        TextView likeCount = holder.getView(R.id.theme_list_item_like);
        likeCount.setText(item.getLikeCountText());
        // 是否已点赞
        int likeResId = item.isLike() ? R.drawable.ic_theme_list_like : R.drawable.ic_theme_list_unlike;
        likeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(likeResId, 0, 0, 0);
        holder.addOnClickListener(R.id.theme_list_item_like);
        // setGone hides the view when passed false: local themes show their name in the like field
        // without an icon and hide the title, while others show the like count and the title.
        if (item.isLocal()) {
            likeCount.setText(item.getTemplateName());
            likeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            holder.setGone(R.id.theme_list_item_title, false);
        } else {
            likeCount.setText(item.getLikeCountText());
            likeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(likeResId, 0, 0, 0);
            holder.setGone(R.id.theme_list_item_title, true);
        }
        int coverColor = item.getCoverColor();
        // 0 means no server color; the palette color chosen by position is stored back on the item
        // only for non-ad rows.
        if (coverColor == 0) {
            coverColor = ColorPalette.getColor(position);
        }

        ViewGroup container = holder.getView(R.id.theme_list_item_ad_container);
        // Recycled holders can still carry a previous row's ad views, so they are dropped before
        // rebinding.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        holder.setGone(R.id.theme_list_item_ad_container, item.isFlowAd());
        if (item.isFlowAd()) {
            holder.setBackgroundRes(R.id.theme_list_item_ad_container, R.drawable.bg_default_cover);
            holder.setGone(R.id.theme_list_item_like, item.isShowLikeCount());
            holder.setGone(R.id.theme_list_item_ad_tag, item.isShowLabel());
            holder.setImageResource(R.id.theme_list_item_image, R.drawable.bg_default_cover);
            String adId = item.getAdId();
            if (activity != null) {
                if (!TextUtils.isEmpty(adId)) {
                    AdViewAttachListener listener = null;
                    // A listener is created once per container and kept in its tag; later binds
                    // reuse it and only point it at the new item.
                    if (container != null && container.getTag() == null) {
                        listener = new AdViewAttachListener(activity);
                        container.addOnAttachStateChangeListener(listener);
                        container.setTag(listener);
                    } else {
                        listener = (AdViewAttachListener) container.getTag();
                    }
                    // bind only stores the data; the ad is requested in onViewAttachedToWindow.
                    listener.bind(holder ,container, item, adId);
                } else {
                    // Without an ad id, the ad row shows the cover URL, or else the first picture
                    // URL, through the default loader.
                    String picUrl = item.getCoverUrl();
                    if (TextUtils.isEmpty(picUrl) && item.getPicUrlList() != null && item.getPicUrlList().length > 0) {
                        picUrl = item.getPicUrlList()[0];
                    }
                    if (!TextUtils.isEmpty(picUrl)) {
                        ImageView imageView = holder.getView(R.id.theme_list_item_image);
                        ImageLoaderManager.getInstance().getDefaultLoader().load(imageView, picUrl, activity);
                    }
                }
            }
        } else {
            holder.setGone(R.id.hollowGradientView, false);
            holder.setGone(R.id.theme_list_item_like, true);
            holder.setGone(R.id.theme_list_item_ad_tag, false);
            // A recycled container that hosted an ad releases its listener, which destroys the
            // controller and makes later attaches do nothing.
            if (container != null && container.getTag() != null) {
                AdViewAttachListener listener = (AdViewAttachListener) container.getTag();
                listener.release();
            }
            item.setCoverColor(coverColor);
            String url = "";
            // Local themes use the local video path. Weather themes use the entry for cityCode,
            // falling back to the first weather entry, and other types use the cover URL. The URL
            // stays empty if no weather entry exists.
            if (item.isLocal()) {
                url = ThemeSettingManager.localThemeVideoPath();

            } else if (item.getType() == ThemeData.TYPE_WEATHER) {
                WeatherWallPaper wallpaper = item.getWeatherWallPaperByCode(cityCode);
                if (wallpaper != null) {
                    url = wallpaper.getWeatherCoverUrl();
                } else if (item.getWeatherWallPapers() != null && item.getWeatherWallPapers().size() > 0) {
                    url = item.getWeatherWallPapers().get(0).getWeatherCoverUrl();
                }
            } else {
                url = item.getCoverUrl();
            }
            ImageRequest ir = new ImageRequest.Builder()
                    .setPlaceholderId(R.drawable.bg_default_cover)
                    .setErrorId(R.drawable.bg_default_cover)
                    .setUrl(url)
                    .setDiskCacheEnabled(!item.isLocal())
                    .setListener(new ImageRequest.LoadListener() {
                        @Override
                        public void onSuccess() {
                            // The gradient overlay appears only after the cover loads; a failed
                            // load leaves it hidden.
                            holder.setGone(R.id.hollowGradientView, true);
                        }

                        @Override
                        public void onFailed() {
                        }
                    })
                    .build();
            ImageView imageView = holder.getView(R.id.theme_list_item_image);
            ImageLoaderManager.getInstance().getDefaultLoader().display(imageView, ir, imageView.getContext());

            // Runs on every bind of a normal row, so a row scrolled back into view reports again;
            // JSON or tracker exceptions are only printed.
            try {
                JSONObject data = new JSONObject();
                data.put("wallpager_view_name", item.getTemplateName());
                data.put("wallpager_view_id", item.getId());
                data.put("wallpager_view_state", "展示");
                EventTracker.track("wallpager_view", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing for a null loader or an empty or null list, and load-more follows
     * loader.hasMore. A position of -1 or one past the end leaves the current flags as they are;
     * otherwise only that row is flagged. Row 0 gets an extra change notification when it equals
     * the current theme.
     */
    public static void refreshSelection(SmartRefreshLayout refreshLayout, List<ThemeData> items, ThemeListLoader loader, BaseQuickAdapter adapter, RecyclerView listView, int position, boolean needCall) {
        if (loader == null || items == null || items.isEmpty()) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(loader.hasMore());
        }

        ThemeData currentTheme = ThemeSettingManager.getCurrentTheme();
        if (position != -1 && position < items.size()) {

            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCurrentTheme(i == position);
            }
        }
        adapter.notifyDataSetChanged();

        // 可以提前取第一条判断，正在运行的壁纸一定在第一条
        if (Objects.equals(items.get(0), currentTheme)) {
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Same steps as refreshSelection, but load-more follows the feed's availability and the
     * current theme comes from getCurrentWallpaper.
     */
    public static void refreshSelectionFromCache(SmartRefreshLayout refreshLayout, List<ThemeData> items, ThemeFeed feed, BaseQuickAdapter adapter, RecyclerView listView, int position, boolean needCall) {
        if (feed == null || items == null || items.isEmpty()) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(feed.isMoreAvailable());
        }

        ThemeData currentTheme = ThemeSettingManager.getCurrentWallpaper();
        if (position != -1 && position < items.size()) {

            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCurrentTheme(i == position);
            }
        }
        adapter.notifyDataSetChanged();

        // 可以提前取第一条判断，正在运行的壁纸一定在第一条
        if (Objects.equals(items.get(0), currentTheme)) {
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Checks only the source for null; an empty list passes, and the head comparison is guarded by
     * the isEmpty test instead.
     */
    public static void refreshSelectionFromSource(SmartRefreshLayout refreshLayout, List<ThemeData> items, ThemeListLoader source, BaseQuickAdapter adapter, RecyclerView listView, int position, boolean needCall) {
        if (source == null) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(source.hasMore());
        }

        ThemeData currentTheme = ThemeSettingManager.getCurrentWallpaper();
        if (position != -1 && position < items.size()) {

            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCurrentTheme(i == position);
            }
        }
        adapter.notifyDataSetChanged();

        // 可以提前取第一条判断，正在运行的壁纸一定在第一条
        if (!items.isEmpty() && Objects.equals(items.get(0), currentTheme)) {
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Maps a position counted over non-ad items to its index in the full list. For [A, ad, B],
     * position 1 gives index 2 and position 0 gives 0. A position past the last non-ad item gives
     * the last index, and an empty list gives 0.
     */
    private static int getRealPosition(List<ThemeData> items, int position) {
        int index = -1;
        int count = -1;
        for (ThemeData item : items) {
            if (!item.isAd()) {
                count += 1;
            }
            index += 1;
            if (count == position) {
                break;
            }
        }
        return Math.max(0, index);
    }

    private static void onAdLoadState(String adId, boolean success) {
    }

    /**
     * Owns at most one ad controller for one container; the same instance serves every item later
     * bound to that container.
     */
    public static class AdViewAttachListener implements View.OnAttachStateChangeListener {
        private ViewGroup container;
        private ThemeData theme;
        private String themeKey;
        /**
         * Holds the current controller; each attach replaces it, and release destroys it.
         */
        private AdController[] adWorkers = new AdController[1];
        private boolean released;
        private Activity activity;
        private BaseViewHolder holder;

        public AdViewAttachListener(Activity activity) {
            this.activity = activity;
        }

        public void bind(BaseViewHolder holder,ViewGroup container, ThemeData theme, String themeKey) {
            this.holder = holder;
            this.container = container;
            this.theme = theme;
            this.themeKey = themeKey;
            this.released = false;
        }

        /**
         * Marks the listener released so later attaches return early; clearing views and
         * destroying the controller frees the ad shown so far.
         */
        public void release() {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            released = true;
            if (adWorkers[0] != null) {
                adWorkers[0].destroy();
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            Log.i("OnAttachState", "onViewAttachedToWindow");
            // Clears leftover views first, then requests a new ad into this container unless
            // released, and registers the controller on the bound theme.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            if (released) {
                return;
            }
            // 初始化布局容器
            AdContainerConfig config = new AdContainerConfig();
            config.setContainer(container);

            // 创建广告并发起请求
            adWorkers[0] = new AdController(activity, themeKey, config, new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    // The container is made visible before show so the ad renders into a shown
                    // view.
                    container.setVisibility(View.VISIBLE);
                    adWorkers[0].show();
                    onAdLoadState(themeKey, true);
                }

                @Override
                public void onAdFailed(String s) {
                    onAdLoadState(themeKey, false);
                }
            });

            adWorkers[0].load();
            theme.setAdWorker(adWorkers[0]);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            Log.i("OnAttachState", "onViewDetachedFromWindow");
            // Clears the ad views and has the theme cancel its worker; released is not set, so
            // reattaching requests a fresh ad.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            theme.cancelAdWorker();
        }
    }
}
