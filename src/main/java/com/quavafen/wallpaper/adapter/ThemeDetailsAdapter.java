/*
 * Binds a vertical list of ThemeData into full-page video rows and ad rows through
 * BaseMultiItemQuickAdapter item types. Types 1, 2 and 8 share the video layout, and type 3 uses
 * the advertisement layout. For video rows, bindVideoItem fills a VideoItemView, loads the cover,
 * registers child click ids for the host and decides whether to show the set-show button from
 * itemStates and SettingsUtils. Ad rows create a ThemeAdController over a cleared container, load
 * it at bind time and show it each time the row attaches to a window. coverPosition names one
 * position whose first bind fires the OnCoverListener, after which it is reset.
 */
package com.quavafen.wallpaper.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.annimon.stream.function.Function;
import com.annimon.stream.Optional;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavafen.stepaward.business.net.bean.wallpaper.Advertisement;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.imageloader.ImageLoaderManager;
import com.quavafen.wallpaper.utils.ColorPalette;
import com.quavafen.wallpaper.utils.RandomUtils;
import com.quavafen.wallpaper.utils.ThemeAdController;
import com.quavafen.wallpaper.widgets.VideoItemView;
import com.xmiles.sceneadsdk.ad.listener.AdListener;
import com.xmiles.sceneadsdk.core.AdContainerConfig;
import com.xmiles.sceneadsdk.core.IAdListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ThemeDetailsAdapter extends VideoAdapter<ThemeData, BaseViewHolder> {
    /**
     * Keyed by adapter position; a missing key reads as false. setItemStates replaces the whole
     * map.
     */
    private LongSparseArray<Boolean> itemStates = new LongSparseArray<>();

    public interface OnCoverListener {
        void onCover(VideoItemView view, int pos);
    }

    private Activity activity;

    @Override
    protected void convert(BaseViewHolder helper, ThemeData item) {
        convertItem(helper, item);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        detachHolder(holder);
    }

    public ThemeDetailsAdapter(@Nullable List<ThemeData> data, Activity activity, int coverPosition) {
        super(data);
        // The view type comes from each ThemeData's item type, and types 1, 2 and 8 are bound
        // identically in convertItem.
        addItemType(1, R.layout.view_theme_item);
        addItemType(2, R.layout.view_theme_item);
        addItemType(8, R.layout.view_theme_item);
        addItemType(3, R.layout.view_theme_item_advertisement);
        // The position whose first bind is reported to onCoverListener; -1 turns the report off.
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

    protected void convertItem(BaseViewHolder helper, ThemeData item) {
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
            case 8:
                bindVideoItem(helper, item);
                // An analytics event with the item's name and id is sent on every bind of a video
                // row, so scrolling a row back into view sends it again; JSON errors are caught so
                // binding still completes.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("video_name", item.getTemplateName());
                    jsonObject.put("video_id", item.getId());
                    jsonObject.put("video_state", "展示");
                    EventTracker.track("wallpager_video", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                convertAdvertisement(helper, item);
                break;
            default:
                break;
        }
    }

    @Override
    public void hideSetShowButtons() {
        // Only the data flags change here; rows already on screen are not rebound by this method.
        List<ThemeData> data = getData();
        for (ThemeData datum : data) {
            datum.setShowSetShowBtn(false);
        }
    }

    /**
     * When true, ad rows get an 80dp bottom margin on their bottom line and video rows switch to
     * the home layout.
     */
    private boolean showBottomLine;

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    private void convertAdvertisement(BaseViewHolder helper, ThemeData item) {
        if (showBottomLine) {
            View line = helper.getView(R.id.item_advertisement_bottom_line);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) line.getLayoutParams();
            lp.bottomMargin = SizeUtils.dp2px(80);
            line.setLayoutParams(lp);
        }
        String[] urls = item.getPicUrlList();
        String picUrl = null;
        if (urls != null && urls.length != 0) {
            // RandomUtils.nextInt(length) is used as an index, so it must return a value from 0 to
            // length - 1; for three URLs, one of indexes 0, 1 or 2.
            picUrl = urls[RandomUtils.nextInt(urls.length)];
        }
        // The back view's clicks reach the host through the item child click listener; the tag
        // view is visible when isShowLabel is true and gone otherwise.
        helper.addOnClickListener(R.id.item_advertisement_back)
                .setGone(R.id.item_advertisement_tag, item.isShowLabel());

        loadAdvertisement(helper, item);
    }

    private void loadAdvertisement(BaseViewHolder helper, ThemeData data) {
        View adContainer = helper.getView(R.id.item_advertisement_container);
        if (adContainer == null) {
            return;
        }
        ViewGroup container = (ViewGroup) adContainer;
        AdContainerConfig config = new AdContainerConfig();
        // The container is cleared before the ad id check, so a recycled row never keeps a
        // previous ad, and a row with an empty ad id shows nothing.
        container.removeAllViews();
        config.setAdContainer(container);

        final String adId = data.getAdId();
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        ThemeAdController loader = null;
        helper.setText(R.id.item_advertisement_title, "");
        loader = new ThemeAdController(activity, adId, config, helper, createAdCallback(helper, data));
        // Loading starts at bind time, while showing waits for the attach callback below.
        loader.load();
        final ThemeAdController finalLoader = loader;
        // The listener added by the last bind is kept under this tag key and removed first;
        // without this, every rebind of a recycled row would stack another listener and also show
        // older controllers.
        Object tag = helper.itemView.getTag(R.id.OnAttachStateChangeListener);
        if (tag instanceof View.OnAttachStateChangeListener) {
            helper.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) tag);
        }
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Runs on every attach, including each time the row scrolls back into view.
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

    protected void bindVideoItem(@NonNull BaseViewHolder helper, ThemeData item) {
        // The video layout's root view must be a VideoItemView, or this cast fails.
        VideoItemView videoView = (VideoItemView) helper.itemView;

        if (showBottomLine) {
            videoView.applyHomeLayout();
        }
        videoView.setVideoAdapter(this);
        // The adapter position is the shared key for itemStates, the placeholder color and the
        // cover check.
        int position = helper.getAdapterPosition();
        videoView.bind(item, position);

        // 封面为空或为图片时取模板资源
        String coverUrl = item.getCoverUrl();
        if (TextUtils.isEmpty(coverUrl) || item.isPicture()) {
            coverUrl = item.getTemplateSource();
        }
        ImageLoaderManager.loadWithPlaceholder(helper.itemView.getContext(), helper.getView(R.id.view_video_item_cover),
                coverUrl, ColorPalette.getColor(position));

        // isMute is static, so every row shows the same mute icon.
        int videoVoiceIcon = VideoItemView.isMute()
                ? R.drawable.ic_view_video_item_voice_close
                : R.drawable.ic_view_video_item_voice_open;

        // Clicks on these ids are delivered through the base adapter's item child click listener,
        // so the host handles them.
        helper.setImageResource(R.id.view_video_item_voice_switch, videoVoiceIcon)
                .setText(R.id.view_video_item_author, item.getTemplateName())
                .setText(R.id.view_video_item_origin, "来自 " + item.getAuthor())
                .addOnClickListener(R.id.view_video_item_back)
                .addOnClickListener(R.id.view_video_item_voice_switch)
                .addOnClickListener(R.id.view_video_item_set_show)
                .addOnClickListener(R.id.view_video_item_set_wallpaper)
                .addOnClickListener(R.id.view_video_item_set_lock)
                .addOnClickListener(R.id.view_video_item_like)
                .addOnClickListener(R.id.view_video_item_answer)
                .addOnClickListener(R.id.view_video_item_hangup);
        final int icLike = item.isLike()
                ? R.drawable.ic_video_like_sel
                : R.drawable.ic_video_like_nor;

        TextView like = helper.getView(R.id.view_video_item_like);
        like.setText(item.getLikeCountText());
        like.setCompoundDrawablesRelativeWithIntrinsicBounds(0, icLike, 0, 0);
        videoView.setPreviewState(false);

        boolean shouldShowSetShowBtn;
        final boolean guided = itemStates.get(position, false);
        // The button shows when this position was marked in itemStates, or when the first-time
        // flag is still true (it defaults to true) and no set-show id exists: with no mark, flag
        // true and id -1 it shows; with id 3 it is hidden.
        shouldShowSetShowBtn = guided
                || (SettingsUtils.getBoolean("isFirstSetShow", true) && SettingsUtils.getSetShowId() < 0);
        videoView.updateSetShowText(shouldShowSetShowBtn);

        // Resetting to -1 makes the cover callback fire once, so later rebinds of the same
        // position do not fire it again.
        if (coverPosition == position && onCoverListener != null) {
            onCoverListener.onCover(videoView, position);
            coverPosition = -1;
        }
    }

    public void setItemStates(LongSparseArray<Boolean> states) {
        this.itemStates = states;
    }

    /**
     * 创建广告回调处理
     */
    private IAdListener createAdCallback(BaseViewHolder helper, ThemeData data) {
        // Each callback calls the AdListener super method first, then forwards the item to the
        // matching helper below.
        return new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                notifyAdStatus(data, true);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                ThemeDetailsAdapter.this.onAdClicked(helper, data);
            }

            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                notifyAdStatus(data, false);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                ThemeDetailsAdapter.this.onAdClosed(helper, data);
            }
        };
    }

    private void notifyAdStatus(ThemeData data, boolean success) {
        if (data == null) {
            return;
        }

        // Passes the item's Advertisement, when non-null, to onAdvertisementLoaded for both a
        // loaded and a failed ad.
        Optional.ofNullable(data)
                .map((Function<ThemeData, Advertisement>) ThemeData::getAdvertisement)
                .ifPresent(ThemeDetailsAdapter::onAdvertisementLoaded);
    }

    private void onAdClicked(BaseViewHolder helper, ThemeData data) {
        if (data == null) {
            return;
        }

        Optional.ofNullable(data)
                .map((Function<ThemeData, Advertisement>) ThemeData::getAdvertisement)
                .ifPresent(ThemeDetailsAdapter::onAdvertisementClicked);
    }

    /**
     * A closed ad is reported to onAdvertisementShown.
     */
    private void onAdClosed(BaseViewHolder helper, ThemeData data) {
        if (data == null) {
            return;
        }

        Optional.ofNullable(data)
                .map((Function<ThemeData, Advertisement>) ThemeData::getAdvertisement)
                .ifPresent(ThemeDetailsAdapter::onAdvertisementShown);
    }

    private static void onAdvertisementShown(Advertisement ad) {
    }

    private static void onAdvertisementClicked(Advertisement ad) {
    }

    private static void onAdvertisementLoaded(Advertisement ad) {
    }

    /**
     * Runs the base detach handling, then unregisters this adapter from EventBus's default bus.
     */
    public void detachHolder(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        EventBus.getDefault().unregister(this);
    }
}
