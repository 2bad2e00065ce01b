/*
 * Shows one weather theme's wallpapers as a horizontal, page-snapping list and lets the user set
 * that theme as the lock screen, the desktop wallpaper or the call screen. The theme comes from
 * the launching intent through a ThemeListLoader. Swipes, adapter cover callbacks and a
 * five-second auto-scroll timer all lead into onPageSelected, which moves one shared
 * VideoPlayerView into the page that is shown. Each set action stores pendingSetMode, may first
 * show an interstitial ad chosen by AdIntervalManager, and continues in fallbackAfterAd once the
 * ad fails or closes. Results return through ThemeSettingManager callbacks, onActivityResult
 * request codes, the WallpaperResultListener callback and EventBus messages, and each updates use
 * counts, labels and analytics events.
 */
package com.quavafen.wallpaper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.function.Consumer;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.base.statusbar.StatusBarHelper;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.net.bean.wallpaper.WeatherWallPaper;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stepaward.business.utils.DeviceUtils;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.stepaward.business.utils.ToastUtil;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.activity.template.TemplatePresenter;
import com.quavafen.wallpaper.activity.template.TemplateView;
import com.quavafen.wallpaper.adapter.WeatherThemeDetailsAdapter;
import com.quavafen.wallpaper.dialog.IsSetThemeDialog;
import com.quavafen.wallpaper.dialog.SuccessfulSetupDialog;
import com.quavafen.wallpaper.dialog.WeatherThemeTipsDialog;
import com.quavafen.wallpaper.dialog.guide.ContactGuideDialog;
import com.quavafen.wallpaper.dialog.guide.ScrollGuideDialog;
import com.quavafen.wallpaper.dialog.guide.ThemeDetailsGuideDialog;
import com.quavafen.wallpaper.media.ThemeDownloader;
import com.quavafen.wallpaper.model.AdIntervalManager;
import com.quavafen.wallpaper.model.bean.ContactInfo;
import com.quavafen.wallpaper.model.bean.VideoActivityData;
import com.quavafen.wallpaper.utils.ThemeListLoader;
import com.quavafen.wallpaper.utils.ThemeSettingManager;
import com.quavafen.wallpaper.widgets.VideoItemView;
import com.quavafen.wallpaper.widgets.VideoPlayerView;
import com.quavafen.wallpaper.widgets.WeatherVideoInfoView;
import com.quavafen.wallpaper.widgets.WeatherVideoItemView;
import com.test.rommatch.activity.RomPermissionManager;
import com.test.rommatch.dialog.PermissionTipsDialog;
import com.test.rommatch.util.PermissionUtil;
import com.xmiles.sceneadsdk.ad.listener.AdListener;
import com.xmiles.sceneadsdk.core.AdContainerConfig;
import com.xmiles.sceneadsdk.core.AdController;
import com.xmiles.sceneadsdk.core.AdHelper;
import com.xmiles.sceneadsdk.event.EventMessage;
import com.xmiles.sceneadsdk.event.PreviewStateEvent;
import com.xmiles.wallpapersdk.service.WallpaperResultListener;
import com.xmiles.wallpapersdk.wallpaper.ImageWallpaperHelper;
import com.xmiles.wallpapersdk.wallpaper.VideoWallpaperHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * description ：播放天气动态壁纸
 * <p>
 */
public class WeatherThemeDetailsActivity extends WallpaperBaseActivity implements TemplateView, WallpaperResultListener {

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getName();

    /**
     * start() uses this code. onActivityResult also treats a RESULT_OK result with this code and
     * non-null data as the return from the call-screen permission flow.
     */
    public static final int REQUEST_CODE_DETAILS = 100;

    /**
     * Looked up by hand in initView rather than bound with the other views.
     */
    RecyclerView videoRecyclerView;
    TextView titleText;

    /**
     * Parcelable read from the "data1" extra. Its source string picks both the theme loader and
     * isCurrentSettingTheme.
     */
    private VideoActivityData activityData;
    private WeatherThemeDetailsAdapter adapter;
    private VideoPlayerView playerView;
    private LinearLayoutManager layoutManager;
    /**
     * Set only when the intent carries "data1". onDestroy null-checks it before removing this
     * page's listener.
     */
    private ThemeListLoader themeProvider;
    /**
     * Index into the loader's non-local theme list. finishWithResult returns it to the caller
     * under "data1".
     */
    private int themeIndex; //当前主题的index

    /**
     * Must be a valid index into the theme's wallpaper list, because initView calls get() on it
     * without a range check.
     */
    private int initialPosition;//当前点击的视频位置（即需要开始播放的视频位置）
    /**
     * Compared with the new first visible position each time scrolling goes idle, to detect a page
     * change and its direction.
     */
    private int lastFirstVisiblePosition;//滑动过程中，记录滑动前的位置
    private String activityType;
    private String source;
    /**
     * True only when the source is "mine_CurrentSettingTheme". In that case the set-show click
     * does nothing and the page's set-show button is relabelled.
     */
    private boolean isCurrentSettingTheme;//代表当前展示的主题是否已设置过
    private ThemeData theme;
    /**
     * Stays -1 until a failed permission check records the visible page. onSaveInstanceState
     * persists it.
     */
    private int pendingPosition = -1;

    /**
     * One-shot flag. onResume posts the guide once and then clears it.
     */
    private boolean showGuideOnResume = false;
    private boolean showVideoGuide = true;
    /**
     * Built lazily by showThemeSelectDialog. It is set back to null after the confirm or close
     * button, so the next request builds a fresh dialog.
     */
    private BottomSheetDialog themeDialog;
    private View.OnClickListener dialogClickListener;
    private boolean isLoading = false;
    private long lastClickTime;
    private int lastClickId;
    /**
     * Starts equal to the guide flag and is cleared by every set action. onResume shows the scroll
     * guide only while it is false.
     */
    private boolean shouldAutoPlay = false;
    /**
     * Handed to the adapter before each set action. Message 20 reads it with false as the default
     * for pages that have no entry.
     */
    private LongSparseArray<Boolean> checkedStateMap = new LongSparseArray<>();
    /**
     * Filled from the contact picker result under request code 64. When non-empty, applyTheme
     * applies the theme per contact instead of globally.
     */
    private ArrayList<ContactInfo> selectedContacts;

    /**
     * Remembers the ringtone choice from the dialog so that retryApplyTheme and the permission
     * return path reuse it.
     */
    private boolean useRingtone = true;
    /**
     * Kept in step with onResume and onPause. Message 20 is ignored while the page is not resumed.
     */
    private boolean isResumed = false;

    public static final int MODE_PHONE_SHOW = 1;//来电秀
    public static final int MODE_WALLPAPER = 2;//桌面
    public static final int MODE_LOCK = 3;//锁屏

    /**
     * Passed as the silent flag to VideoWallpaperHelper. It also picks which success label
     * onDesktopSetSuccess tracks.
     */
    private boolean isSilentSet = true;//设置桌面时是无声状态
    /**
     * Holds one of the MODE_ constants, or 0 when nothing is pending. fallbackAfterAd dispatches
     * on it after an ad, and with 0 it only refreshes the page.
     */
    private int pendingSetMode = 0;//待设置模式（设置广告后调用设置方法）

    private static final String SAVE_STATE_KEY = "SaveInstanceState";
    private static final int REQUEST_CODE_SYSTEM_WALLPAPER = 1000;
    private static final int REQUEST_CODE_WALLPAPER_PERMISSION = 1002;
    private boolean isPreviewMode = false;
    @BindView(R.id.view_video_item_index)
    TextView viewVideoItemIndex;
    @BindView(R.id.view_video_item_set_show_preview)
    TextView viewVideoItemSetShowPreview;
    @BindView(R.id.view_video_item_set_wallpaper)
    TextView viewVideoItemSetWallpaper;
    @BindView(R.id.view_video_item_set_lock)
    TextView viewVideoItemSetLock;
    @BindView(R.id.videoInfoView)
    WeatherVideoInfoView weatherVideoInfoView;

    /**
     * loadInterstitialAd stores every interstitial here, whatever the set mode. wallpaperAd and
     * lockAd are only ever released in onDestroy.
     */
    private AdController phoneShowAd;
    private AdController wallpaperAd;
    private AdController lockAd;
    /**
     * Window in which a second tap on the same view id is ignored.
     */
    private long clickIntervalMs = 1000;
    /**
     * Set first thing in onDestroy. onPageSelected and autoScrollTask then stop acting on a
     * torn-down page.
     */
    private boolean pageDestroyed;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createTemplatePresenter, so the presenter type can be swapped by overriding
        // one method.
        return createTemplatePresenter();
    }

    /**
     * Passes the data under "data1", the theme index under "data2" and the wallpaper position
     * under "data3". A null fragment or null data starts nothing. Starting for a result lets the
     * fragment get the theme index back.
     */
    public static void start(Fragment fragment, VideoActivityData data, int position, int videoPos) {
        if (fragment == null || data == null)
            return;

        Intent intent = new Intent(fragment.getContext(), WeatherThemeDetailsActivity.class);
        intent.putExtra("data1", data);
        intent.putExtra("data2", position);
        intent.putExtra("data3", videoPos);
        fragment.startActivityForResult(intent, REQUEST_CODE_DETAILS);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weather_video;
    }

    @Override
    protected void initView() {
        videoRecyclerView = (RecyclerView) findViewById(R.id.activity_video_recyclerview);
        // Starts with sound on.
        VideoItemView.setIsMute(false);//默认有声
        StatusBarHelper.setLightStatusBar(this, false);
        // The details-guide decision drives three things: the one-shot guide on resume, the
        // auto-play flag, and VideoItemView.sDebugEnabled. While sDebugEnabled is set, the result
        // handlers skip updating the use-count labels.
        showVideoGuide = ThemeDetailsGuideDialog.shouldShow();
        showGuideOnResume = showVideoGuide;


        shouldAutoPlay = showVideoGuide;
        VideoItemView.sDebugEnabled = shouldAutoPlay;
        // The intent is parsed only when no theme is set yet, so the adapter below always has a
        // theme unless parsing finished the activity.
        if (theme == null) {
            parseIntentData();
        }

        // The player is created before the finish check. onPause and onDestroy use it without a
        // null check even when parseIntentData has already called finish().
        playerView = new VideoPlayerView(this);
        playerView.setMaskVisible(false);
        // parseIntentData finishes on missing or bad data and leaves theme unusable. Returning
        // here skips the adapter setup that would dereference it.
        if (isFinishing()) {
            return;
        }
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoRecyclerView.setLayoutManager(layoutManager);
        adapter = new WeatherThemeDetailsAdapter(theme, theme.getWeatherWallPapers(), this, initialPosition);
        // Cover callbacks from the adapter use the same page-selection path as scrolling.
        adapter.setOnCoverListener(this::onPageSelected);
        adapter.setLayoutManager(layoutManager);
        // Snapping makes every scroll settle on a whole page, so the first visible position is the
        // page on screen.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(videoRecyclerView);
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only the idle state is handled, which means page selection runs once per settled
                // scroll.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Any finished scroll turns off the scroll guide, so onResume will not
                        // show it later.
                        SettingsUtils.setScrollGuideEnabled(false);
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        if (firstVisibleItemPosition != lastFirstVisiblePosition) {
                            WeatherVideoItemView.sStaticFlag = false;
                        }

                        // Direction comes from comparing positions. For example, moving from page
                        // 2 to page 3 tracks "上滑", moving from 3 to 2 tracks "下滑", and settling
                        // back on the same page tracks nothing.
                        if (firstVisibleItemPosition > lastFirstVisiblePosition) {
                            trackSlide("上滑");
                        } else if (firstVisibleItemPosition < lastFirstVisiblePosition) {
                            trackSlide("下滑");
                        }

                        lastFirstVisiblePosition = firstVisibleItemPosition;
                        // findViewByPosition returns null for a page that is not laid out.
                        // onPageSelected returns early in that case.
                        View view = layoutManager.findViewByPosition(lastFirstVisiblePosition);
                        onPageSelected((WeatherVideoItemView) view, lastFirstVisiblePosition);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });

        videoRecyclerView.setAdapter(adapter);
        // The jump is immediate, and lastFirstVisiblePosition is seeded so the first idle scroll
        // compares against the start page.
        videoRecyclerView.scrollToPosition(initialPosition);
        lastFirstVisiblePosition = initialPosition;
        WeatherWallPaper weatherWallPaper = theme.getWeatherWallPapers().get(initialPosition);
        // For example, initialPosition 0 in a theme with 5 wallpapers shows the weather name
        // followed by "(1/5)".
        viewVideoItemIndex.setText(weatherWallPaper.getWeatherCodeName() + "(" + (initialPosition + 1) + "/" + theme.getWeatherWallPapers().size() + ")");
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            onItemChildClick(adapter1, view, position);
        });
        // The info view is bound at index 0 and shares the adapter, so it can update the pages.
        weatherVideoInfoView.bindTheme(theme, 0);
        weatherVideoInfoView.setVideoAdapter(adapter);
    }

    /**
     * A tap on the video area toggles preview mode and tells the info view to match.
     */
    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View it, int position) {
        if (it.getId() == R.id.view_video_item_video_parent) {
            isPreviewMode = !isPreviewMode;
            weatherVideoInfoView.setPreview(isPreviewMode);
        }
    }

    /**
     * Handles the bottom buttons. Clicks on the same button within clickIntervalMs are dropped
     * before any branch runs.
     */
    @OnClick({R.id.view_video_item_set_lock, R.id.view_video_item_like, R.id.view_video_item_back,
            R.id.view_video_item_voice_switch, R.id.view_video_item_set_wallpaper, R.id.view_video_item_hangup,
            R.id.view_video_item_answer, R.id.view_video_item_set_show, R.id.view_video_item_index
    })
    public void onFeatureClick(View v) {
        int id = v.getId();
        if (isDoubleClick(v)) {
            return;
        }

        if (id == R.id.view_video_item_index) {
            WeatherThemeTipsDialog weatherThemeTipsDialog = new WeatherThemeTipsDialog(this);
            weatherThemeTipsDialog.show(WeatherThemeDetailsActivity.class.getSimpleName());
        } else if (id == R.id.view_video_item_set_lock) {
            // The mode is stored before the ad so fallbackAfterAd knows what to set afterwards.
            // The counter goes up whether or not an ad is shown.
            pendingSetMode = MODE_LOCK;
            if (AdIntervalManager.getInstance(getApplicationContext()).shouldShowOnLockScreen()) {
                loadInterstitialAd("760", "锁屏");
            } else {
                setLockScreen();
            }
            AdIntervalManager.getInstance(getApplicationContext()).incrementLockScreenCount();
        } else if (id == R.id.view_video_item_back) {
            // Back first leaves preview mode, and only a second back exits the page.
            if (isPreviewMode) {
                weatherVideoInfoView.setPreview(false);
                isPreviewMode = false;
            } else {
                onBackPressed();
            }
        } else if (id == R.id.view_video_item_like) {
            // The like state is refreshed before theme.isLike() is read for the tracked
            // setting_state.
            weatherVideoInfoView.refreshLike();
            try {
                String likeState = theme.isLike() ? "点赞" : "取消点赞";
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("video_name", theme.getTemplateName());
                jsonObject.put("video_id", theme.getId());
                jsonObject.put("setting_state", likeState);
                EventTracker.track("wallpager_video", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.view_video_item_voice_switch) {
        } else if (id == R.id.view_video_item_set_wallpaper) {
            pendingSetMode = MODE_WALLPAPER;
            if (AdIntervalManager.getInstance(getApplicationContext()).shouldShowOnDesktop()) {
                loadInterstitialAd("761", "桌面");
            } else {
                setDesktopWallpaper();
            }
            AdIntervalManager.getInstance(getApplicationContext()).incrementDesktopCount();
        } else if (id == R.id.view_video_item_set_show) {
            // Nothing happens when the page was opened for the current setting theme, or when the
            // theme is missing or already current.
            if (isCurrentSettingTheme) {//主题已设置
                return;
            }

            if (theme == null || theme.isCurrentTheme()) {
                return;
            }
            pendingSetMode = MODE_PHONE_SHOW;
            if (AdIntervalManager.getInstance(getApplicationContext()).shouldShowOnCall()) {
                loadInterstitialAd("762", "来电秀");
            } else {
                setPhoneShow();
            }
            AdIntervalManager.getInstance(getApplicationContext()).incrementCallCount();
            return;
        } else if (id == R.id.view_video_item_hangup || id == R.id.view_video_item_answer) {
            // The hangup and answer buttons ask for confirmation first. On confirm they follow the
            // same ad-or-set path as the set-show button.
            IsSetThemeDialog.newInstance(this, new IsSetThemeDialog.SetThemeListener() {
                @Override
                public void onConfirm() {
                    if (isCurrentSettingTheme) {//主题已设置
                        return;
                    }
                    pendingSetMode = MODE_PHONE_SHOW;
                    if (AdIntervalManager.getInstance(getApplicationContext()).shouldShowOnCall()) {
                        loadInterstitialAd("762", "来电秀");
                    } else {
                        setPhoneShow();
                    }

                    AdIntervalManager.getInstance(getApplicationContext()).incrementCallCount();
                }

                @Override
                public void onCancel() {

                }
            }).show(getSupportFragmentManager(), "isSet");
        }
    }

    /**
     * Builds the shared payload: template name, theme id and a state label. JSON errors are
     * printed and swallowed so tracking cannot interrupt the set flow.
     */
    private void trackSettingEvent(String id, String s) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("video_name", theme.getTemplateName());
            jsonObject.put("video_id", theme.getId());
            jsonObject.put("setting_state", s);
            EventTracker.track(id, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackSlide(String s) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("slide_state", s);
            EventTracker.track("wallpager_video_slide", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If a tap on id A is recorded at t=0, another tap on A at t=600 ms counts as double. The
     * stored time is not updated on a double, so a tap at t=1100 passes. A tap on a different id
     * always passes and becomes the new reference. Math.abs also catches a clock that moved
     * backwards.
     */
    private boolean isDoubleClick(View v) {
        int id = v.getId();
        boolean isDouble = false;
        long nowTime = System.currentTimeMillis();
        if (Math.abs(nowTime - lastClickTime) < clickIntervalMs && id == lastClickId) {
            isDouble = true;
        } else {
            lastClickTime = nowTime;
            lastClickId = id;
        }

        return isDouble;
    }

    private void setLockScreen() {
        // The checked states are pushed to the adapter, and the visible page is refreshed before
        // applying.
        adapter.setItemStates(checkedStateMap);
        WeatherVideoItemView view1 = getCurrentItemView();
        if (view1 != null) {
            view1.refreshItems();
        }
        shouldAutoPlay = false;
        layoutManager.findFirstVisibleItemPosition();
        doSetLockScreen();
        // Tracks the attempt right away. The success event is tracked separately in
        // onLockScreenResult.
        trackSettingEvent("wallpager_video_locksrceen", "设置");
    }

    private void doSetLockScreen() {
        showLoadingDialog("设置中...", true);
        // The loading dialog stays up until onLockScreenResult dismisses it.
        ThemeSettingManager.applyTheme(getApplicationContext(), theme, isSuccess -> {
            onLockScreenResult(isSuccess);
        });
    }

    /**
     * On success it reports action 3, shows the success dialog and increments the local lock use
     * count. The label is updated only when a page is visible and sDebugEnabled is off. AdHelper
     * is then disabled.
     */
    private void onLockScreenResult(boolean isSuccess) {
        dismissLoadingDelayed();
        if (isSuccess) {
            SuccessfulSetupDialog.showWithSource(this, true, "锁屏");
            ((TemplatePresenter) presenter).reportAction(3, theme.getId());
            int count = theme.getLockUseCount();
            theme.setLockUseCount(count + 1);
            if (getCurrentItemView() != null && !VideoItemView.sDebugEnabled)
                viewVideoItemSetLock.setText(theme.getLockUseCountText());

            trackSettingEvent("wallpager_video_locksrceen", "成功");

            AdHelper.setEnable(false);

        } else {
            ToastUtil.show("设置失败");
        }
    }

    private void setWallpaperWithVideo() {
        showLoadingDialog("设置中...", true);
        // The player's current duration is passed to the downloader along with the theme.
        ThemeSettingManager.downloadWeatherOrTemplate(this, theme, playerView.getDuration(), result -> {
            onVideoDownloaded(result);
        });
    }

    /**
     * A weather theme's video path comes from the saved weather code, and any other type uses its
     * template name. The system wallpaper flow then reports back in onActivityResult under
     * REQUEST_CODE_SYSTEM_WALLPAPER.
     */
    private void onVideoDownloaded(boolean isSuccess) {
        if (isSuccess) {
            theme.setVideoDownloadSuccess(true);
            if (theme.getType() == ThemeData.TYPE_WEATHER) {
                theme.setLocalPath(ThemeSettingManager.wallpaperDownloadVideoPath(ThemeSettingManager.savedWeatherCode()));
            } else {
                theme.setLocalPath(ThemeSettingManager.wallpaperVideoPath(theme.getTemplateName()));
            }

            VideoWallpaperHelper.setVideoWallpaper(theme.getLocalPath(), isSilentSet, this, REQUEST_CODE_SYSTEM_WALLPAPER, null);
        } else {
            onSetFail();
        }
    }

    /**
     * Shared failure path for every desktop attempt. It closes loading, shows a toast and tracks
     * the failure.
     */
    private void onSetFail() {
        Log.d(TAG, "setWallpaperFail");
        dismissLoadingDelayed();
        Toast.makeText(this, "桌面设置失败，请重试", Toast.LENGTH_SHORT).show();
        trackSettingEvent("wallpager_video_wallpager", "设置失败");
    }

    /**
     * Same page refresh as the lock-screen path, and it turns off auto-play before setting.
     */
    private void setDesktopWallpaper() {
        adapter.setItemStates(checkedStateMap);
        WeatherVideoItemView view1 = getCurrentItemView();
        if (view1 != null) {
            view1.refreshItems();
        }

        shouldAutoPlay = false;
        doSetWallpaper();
    }

    private void doSetWallpaper() {
        // Skips the set when the activity is going away, because the loading dialog and the result
        // flow would have no window.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Picture themes download an image. Every other type goes through the video download.
        if (theme.getType() == ThemeData.TYPE_PICTURE) {
            prepareWallpaperDownload();
        } else {
            setWallpaperWithVideo();
        }
    }

    private void prepareWallpaperDownload() {
        showLoadingDialog("设置中...", true);
        ThemeSettingManager.downloadImage(this, theme, downloaded -> {
            // 图片下载完成了
            onImageDownloaded(downloaded);
        }, (downloaded, total) -> {
            // 下载进度变化
            onDownloadProgress(downloaded, total);
        });
    }

    private static void onDownloadProgress(long downloaded, long total) {
    }

    private void onImageDownloaded(boolean downloaded) {
        if (downloaded) {
            theme.setImageDownloadSuccess(true);
            String localPath = ThemeSettingManager.wallpaperImagePath(theme.getTemplateName());
            // When requestSetWallpaper returns false, the image is applied directly on the
            // AsyncTask pool. Otherwise the outcome is handled in onActivityResult under
            // REQUEST_CODE_WALLPAPER_PERMISSION.
            if (!ImageWallpaperHelper.requestSetWallpaper(localPath, this, REQUEST_CODE_WALLPAPER_PERMISSION)) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> applyWallpaper(localPath));
            }
        } else {
            onSetFail();
        }
    }

    @SensorsDataInstrumented
    private void applyWallpaper(String localPath) {
        // Runs on the pool thread chosen in onImageDownloaded.
        ImageWallpaperHelper.setWallpaper(localPath, 1, this);
        SensorsDataAutoTrackHelper.trackTabHost(localPath);
    }

    /**
     * Without "data1" the method finishes and leaves theme null. An index beyond the non-local list
     * shows an error toast and finishes. Missing "data2" and "data3" default to 0.
     */
    private void parseIntentData() {
        Intent intent = getIntent();
        activityData = intent.getParcelableExtra("data1");
        if (activityData == null) {
            finish();
            return;
        }

        activityType = activityData.getSource();
        // This is the only place isCurrentSettingTheme is set.
        isCurrentSettingTheme = "mine_CurrentSettingTheme".equals(activityType);

        themeProvider = ThemeListLoader.getLoader(activityType, this);
        themeIndex = intent.getIntExtra("data2", 0);
        initialPosition = intent.getIntExtra("data3", 0);

        // The size check rejects both an empty list and a themeIndex past its end. For example,
        // index 3 with 3 themes shows the error toast.
        List<ThemeData> list = themeProvider.getNonLocalThemes();
        if (list != null && list.size() > themeIndex) {
            theme = list.get(themeIndex);
            if (theme == null || theme.getWeatherWallPapers() == null) {
                ToastUtils.showShort("数据配置出错");
                finish();
                return;
            }
        } else {
            ToastUtils.showShort("数据配置出错");
            finish();
            return;
        }
        theme.setShowSetShowBtn(false);//这里设置不显示底部来电秀按钮
        onThemeLoaded();

    }


    private void onThemeLoaded() {
    }

    /**
     * 获取当前全屏的view
     *
     * @return 当前的 WeatherVideoItemView，可能为 null
     */
    @Nullable
    private WeatherVideoItemView getCurrentItemView() {
        return (WeatherVideoItemView) getCurrentView();
    }

    /**
     * Because of snapping, the first visible position is the page on screen. The result can be
     * null while the list is not laid out.
     */
    private View getCurrentView() {
        return layoutManager.findViewByPosition(getFirstVisiblePosition());
    }

    private int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * One player is shared by all pages. It is taken from the old page and added to the new one,
     * so at most one video plays.
     */
    public void onPageSelected(WeatherVideoItemView videoView, int position) {
        Log.e(TAG, "onPageSelected: " + position);
        if (videoView == null || pageDestroyed) {
            return;
        }

        if (isCurrentSettingTheme) {
            ((TextView) videoView.findViewById(R.id.view_video_item_set_show)).setText("更改");
        }
        playerView.setPauseBtnVisible(false);

        // The player is handed to the page before the same-weather check, so a page that is
        // already playing still holds a reference to it.
        videoView.setPlayerView(playerView);
        // If this weather is already playing, the method returns so the video does not restart and
        // the timer and label are not reset.
        if (playerView.isPlayingWeather(theme.getWeatherWallPapers().get(position))) {
            return;
        }
        // 停止播放，并重置ui状态
        playerView.stopPlayback();

        // 把playerView从原player解绑
        ViewParent parent = playerView.getParent();
        // A view can have only one parent, so it is detached before addView. Otherwise addView
        // throws IllegalStateException.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(playerView);
        }
        // 释放itemview资源
        videoView.release();
        ViewGroup parentView = videoView.findViewById(R.id.view_video_item_video_parent);

        parentView.addView(playerView);
        playerView.setLoadCompleteListener(this::onVideoLoadComplete);

        // Recorded before playback so autoScrollTask advances from this page.
        currentVideoPosition = position;
        playerView.playWeatherTemplate(theme, position);
        // The pending task is removed before posting, so only one auto-scroll is queued. Each page
        // change restarts the five-second countdown.
        HandlerUtils.removeCallbacks(autoScrollTask);
        HandlerUtils.postDelayed(autoScrollTask, AUTO_SCROLL_DELAY);
        WeatherWallPaper weatherWallPaper = theme.getWeatherWallPapers().get(position);
        viewVideoItemIndex.setText(weatherWallPaper.getWeatherCodeName() + "(" + (position + 1) + "/" + theme.getWeatherWallPapers().size() + ")");
        ToastUtils.showShort("预览天气状态为" + weatherWallPaper.getWeatherCodeName());
    }

    /**
     * Closes any loading dialog and resumes play once the video has loaded.
     */
    private void onVideoLoadComplete() {
        dismissLoadingDelayed();
        playerView.resumeByUser();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result before any request code is checked.
        RomPermissionManager.setActive(true);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DETAILS && data != null) {
            // 来电秀权限回传
            if (PermissionUtil.areEnabledPermissionsGranted()) {
                applyTheme(useRingtone);
                trackSettingEvent("wallpager_video_phoneshow", "权限成功");
            } else {
                pendingPosition = layoutManager.findFirstVisibleItemPosition();
                PermissionTipsDialog.show(this, this::retryApplyTheme);
                trackSettingEvent("wallpager_video_phoneshow", "权限失败");
            }
        } else if (requestCode == 64) {
            // Code 64 is the request code ContactSelectActivity is launched with. The dialog is
            // still open at that point, because it is set to null only after its confirm or close
            // buttons.
            RadioButton defaultType = themeDialog.findViewById(R.id.radio_type_default);
            if (resultCode == Activity.RESULT_OK && data != null) {
                selectedContacts = data.getParcelableArrayListExtra("contacts");
                // A cancelled pick or an empty selection puts the radio back on the default type.
                if (selectedContacts == null || selectedContacts.isEmpty()) {
                    defaultType.setChecked(true);
                }
            } else {
                defaultType.setChecked(true);
            }
        } else if (requestCode == REQUEST_CODE_SYSTEM_WALLPAPER) {
            // The outcome is taken from whether a live wallpaper is active, not from the result
            // code.
            if (VideoWallpaperHelper.isLiveWallpaperActive(this)) {
                onDesktopSetSuccess();
            } else {
                onSetFail();
            }
        } else if (requestCode == 2048) {
            if (resultCode == Activity.RESULT_OK) {
                onDesktopSetSuccess();
            } else {
                onSetFail();
            }
        } else if (requestCode == REQUEST_CODE_WALLPAPER_PERMISSION) {
            if (resultCode == Activity.RESULT_OK) {
                // On ROMs flagged as special, the result code is read the other way round:
                // RESULT_OK means failure and anything else means success.
                if (DeviceUtils.isSpecialRom()) {
                    onSetFail();
                } else {
                    onDesktopSetSuccess();
                }
            } else {
                if (DeviceUtils.isSpecialRom()) {
                    onDesktopSetSuccess();
                } else {
                    onSetFail();
                }
            }
        }
    }

    /**
     * Reports action 4 and increments the local desktop count. It stores the loader's classify id
     * on the theme and in settings, records the theme as the current wallpaper, and shows the
     * success dialog.
     */
    private void onDesktopSetSuccess() {
        if (theme == null)
            return;
        ((TemplatePresenter) presenter).reportAction(4, theme.getId());
        int count = theme.getDesktopUseCount();
        theme.setDesktopUseCount(count + 1);

        theme.setClassifyId(themeProvider.getClassifyId());
        SettingsUtils.setWallpaperClassifyId(themeProvider.getClassifyId());
        ThemeSettingManager.setCurrentWallpaper(theme);

        SuccessfulSetupDialog.showCancelable(this, false);
        dismissLoadingDelayed();
        theme.setCurrentWallpaper(true);
        // 更新当前播放的videoItem 按钮状态
        WeatherVideoItemView view = getCurrentItemView();
        // Labels update only when a page is visible and sDebugEnabled is off.
        if (view != null && !VideoItemView.sDebugEnabled) {
            viewVideoItemSetWallpaper.setText(theme.getDesktopUseCountText());
            view.refreshItems();
        }
        SettingsUtils.putBoolean("isFirstSetShow", false);
        trackSettingEvent("wallpager_video_wallpager", isSilentSet ? "设置无声成功" : "设置有声成功");
        // The guide success event is tracked at most once per page, because the flag is cleared
        // right after.
        if (showVideoGuide) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("video_guide_state", "设置桌面成功");
                EventTracker.track("video_guide", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showVideoGuide = false;
        }
    }

    /**
     * Without the enabled permissions, the user is sent to the permission list, and the result
     * returns through onActivityResult. Otherwise the setup dialog opens. "设置" is tracked in both
     * cases.
     */
    private void setPhoneShow() {
        shouldAutoPlay = false;
        if (!PermissionUtil.areEnabledPermissionsGranted()) {
            trackSettingEvent("wallpager_video_phoneshow", "请求权限");
            PermissionUtil.openPermissionList(this);
        } else {
            showThemeSelectDialog();
        }

        trackSettingEvent("wallpager_video_phoneshow", "设置");
    }

    /**
     * 重试设置主题
     */
    private void retryApplyTheme() {
        applyTheme(useRingtone);
    }

    /**
     * A non-empty contact selection applies per contact. Otherwise the theme is applied globally
     * with the ringtone choice. The two paths use different result callbacks.
     */
    private void applyTheme(boolean ringtone) {
        if (selectedContacts != null && !selectedContacts.isEmpty()) {
            showLoading("正在设置主题");
            ThemeSettingManager.applyContactThemes(this, theme, ringtone, selectedContacts, this::onThemeSetResultWithContacts);
        } else {
            showLoading("正在设置主题");
            ThemeSettingManager.applyThemeWithRingtone(this, theme, ringtone, this::onThemeSetResult);
        }
    }

    /**
     * On success it shows the dialog and increments the call count. It does not mark the theme
     * current, so the set-show button stays usable.
     */
    private void onThemeSetResultWithContacts(boolean isSuccess) {
        dismissLoadingDelayed();
        if (isSuccess) {
            onCallThemeSet();
        } else {
            ToastUtil.show("主题设置失败，请重试");
        }
    }

    // 设置主题的结果回调
    private void onThemeSetResult(boolean isSuccess) {
        // Both outcomes close the loading dialog inside the method they call.
        if (isSuccess) {
            onCurrentThemeSet();
        } else {
            onThemeSetFail();
        }
    }

    /**
     * The set-theme guide flag is read before the dialog is built and captured for onDialogShow.
     * Once shown, the guide is disabled in settings so it appears only the first time.
     */
    private void showThemeSelectDialog() {
        boolean shouldShowGuide = SettingsUtils.isSetThemeGuideEnabled();
        if (themeDialog == null) {
            themeDialog = new BottomSheetDialog(this);
            themeDialog.setCancelable(false);
            themeDialog.setCanceledOnTouchOutside(false);
            final View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_set_theme_select, null);
            RadioGroup typeGroup = dialog_view.findViewById(R.id.radio_group_type);
            RadioGroup ringtoneGroup = dialog_view.findViewById(R.id.radio_group_ring);
            RadioButton defaultButton = dialog_view.findViewById(R.id.radio_type_default);
            ImageView close = dialog_view.findViewById(R.id.btn_close);
            TextView confirm = dialog_view.findViewById(R.id.btn_sure);

            View guideView = dialog_view.findViewById(R.id.guide_view);
            if (shouldShowGuide) {
                guideView.setVisibility(View.VISIBLE);
                SettingsUtils.setSetThemeGuideEnabled(false);//仅首次显示
            } else {
                guideView.setVisibility(View.GONE);
            }

            View confirmTv = dialog_view.findViewById(R.id.btn_sure_guide);
            TextView textIntro = dialog_view.findViewById(R.id.guide_tips);
            String textRaw = "再点击一下，设置<font color=\"#F7800E\">来电秀</font>";
            textIntro.setText(Html.fromHtml(textRaw));
            // Choosing contacts asks for the contacts permission group. Denial moves the radio
            // back to default, and a grant opens the contact picker under code 64.
            typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @SensorsDataInstrumented
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radio_type_default) {
                    } else if (checkedId == R.id.radio_type_contact) {
                        PermissionUtil.requestPermissionGroup("android.permission-group.CONTACTS", WeatherThemeDetailsActivity.this, new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                ContactSelectActivity.launch(WeatherThemeDetailsActivity.this, true, 64);
                            }

                            @Override
                            public void onDenied() {
                                defaultButton.setChecked(true);
                            }
                        });
                    }
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                }
            });
            ringtoneGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @SensorsDataInstrumented
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radio_ring_default) {

                    } else if (checkedId == R.id.radio_ring_theme) {

                    }
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                }
            });
            // One listener serves close, confirm, the guide confirm and the guide overlay, and it
            // branches on the clicked view's id.
            dialogClickListener = (buttonView) -> {
                onDialogButtonClick(ringtoneGroup, buttonView);
            };
            close.setOnClickListener(dialogClickListener);
            confirm.setOnClickListener(dialogClickListener);
            confirmTv.setOnClickListener(dialogClickListener);
            guideView.setOnClickListener(dialogClickListener);
            themeDialog.setContentView(dialog_view);
            themeDialog.setOnShowListener((dialogInterface) -> {
                onDialogShow(shouldShowGuide, dialog_view, dialogInterface);
            });

            // requireNonNull throws if the dialog has no window. The bottom sheet background is
            // made transparent.
            View bottomSheet = Objects.requireNonNull(themeDialog.getWindow()).findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackgroundResource(android.R.color.transparent);
        }

        if (!isFinishing() && !isDestroyed()) {
            themeDialog.show();
        }
    }

    /**
     * On confirm it requests all permissions, then reads the ringtone radio on grant. If the
     * enabled-permission check still fails, it opens the permission list. The dialog is dismissed
     * and set to null at once, before the permission result arrives. The guide overlay's id
     * matches neither branch, so a tap on it does nothing.
     */
    private void onDialogButtonClick(RadioGroup ringtoneGroup, View buttonView) {
        int viewId = buttonView.getId();
        if (viewId == R.id.btn_sure || viewId == R.id.btn_sure_guide) {
            PermissionUtil.requestAllPermissions(WeatherThemeDetailsActivity.this, new PermissionUtil.PermissionCallback() {
                @Override
                public void onGranted() {
                    // 获取选中的铃声设置
                    boolean mRingtone = ringtoneGroup.getCheckedRadioButtonId() == R.id.radio_ring_theme;
                    useRingtone = mRingtone;
                    if (PermissionUtil.areEnabledPermissionsGranted()) {
                        applyTheme(mRingtone);
                    } else {
                        PermissionUtil.openPermissionList(WeatherThemeDetailsActivity.this);
                    }
                }

                @Override
                public void onDenied() {

                }
            });
            if (!isFinishing() && !isDestroyed()) {
                themeDialog.dismiss();
            }
            themeDialog = null;
        } else if (viewId == R.id.btn_close) {
            if (!isFinishing() && !isDestroyed()) {
                themeDialog.dismiss();
            }
            themeDialog = null;
        }
    }

    private void onDialogShow(boolean shouldShowGuide, View view, DialogInterface dialogInterface) {
        // The contact guide is shown only when the set-theme guide was not shown this time, so the
        // two never overlap. It is also disabled after its first showing.
        if (SettingsUtils.isContactGuideEnabled() && !shouldShowGuide) {
            ContactGuideDialog.show(this, view);
            SettingsUtils.setContactGuideEnabled(false);//仅首次显示联系人选择引导提示
        }
    }

    /**
     * Dispatches EventBus messages on the main thread by their "what" code. Code 16 carries a
     * "true" or other string result. Code 30 refreshes the like state. Codes 18 and 19 switch
     * preview mode on and off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(EventMessage message) {
        if (message.getWhat() == 16) {
            if (TextUtils.equals(message.getData(), "true")) {
                SuccessfulSetupDialog.showDefault(this);
            } else {
                ToastUtil.show("主题设置失败，请重试");
            }
        } else if (message.getWhat() == 30) {
            weatherVideoInfoView.refreshLike();
            try {
                String likeState = theme.isLike() ? "点赞" : "取消点赞";
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("video_name", theme.getTemplateName());
                jsonObject.put("video_id", theme.getId());
                jsonObject.put("setting_state", likeState);
                EventTracker.track("wallpager_video", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message.getWhat() == 18) {
            isPreviewMode = true;
        } else if (message.getWhat() == 19) {
            isPreviewMode = false;
        } else if (message.getWhat() == 20) {
            // Code 20 is ignored while paused. Otherwise it bumps a stored counter and refreshes
            // the visible page when that page has no checked entry, using false as the default.
            if (!isResumed) {
                return;
            }
            SettingsUtils.setEventCount(SettingsUtils.getEventCount() + 1);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Log.d(TAG, "count = " + SettingsUtils.getEventCount() + ", " + 0 + ", " + checkedStateMap.get(firstVisibleItemPosition, false));
            if (SettingsUtils.getEventCount() >= 0 && !checkedStateMap.get(firstVisibleItemPosition, false)) {
                WeatherVideoItemView view = getCurrentItemView();
                if (view != null)
                    view.refreshItems();
            }
        }
    }

    /**
     * Marks the theme current, which makes later set-show clicks return early. It updates the info
     * view text, increments the call count and reports action 2.
     */
    private void onCurrentThemeSet() {
        // 弹窗弹出
        SuccessfulSetupDialog.showDefault(this);
        dismissLoadingDelayed();
        theme.setCurrentTheme(true);
        weatherVideoInfoView.updateSetText(true);
        int count = theme.getCallUseCount();
        theme.setCallUseCount(count + 1);
        ((TemplatePresenter) presenter).reportAction(2, theme.getId());

        WeatherVideoItemView view = getCurrentItemView();
        if (view != null && !VideoItemView.sDebugEnabled) {
            view.refreshItems();
            viewVideoItemSetShowPreview.setText(theme.getCallUseCountText());
        }
        SettingsUtils.putBoolean("isFirstSetShow", false);
        trackSettingEvent("wallpager_video_phoneshow", "成功");
    }


    private void onCallThemeSet() {
        // 弹窗弹出
        SuccessfulSetupDialog.showDefault(this);
        dismissLoadingDelayed();
        layoutManager.findFirstVisibleItemPosition();
        WeatherVideoItemView view = getCurrentItemView();
        if (view != null) {
            view.refreshItems();
        }
        SettingsUtils.putBoolean("isFirstSetShow", false);
        ((TemplatePresenter) presenter).reportAction(2, theme.getId());

        if (theme != null) {
            int count = theme.getCallUseCount();
            theme.setCallUseCount(count + 1);
            if (view != null)
                viewVideoItemSetShowPreview.setText(theme.getCallUseCountText());
        }
        trackSettingEvent("wallpager_video_phoneshow", "成功");

    }

    /**
     * A null file fails at once. Otherwise the download is finished on the AsyncTask pool and
     * reported to onVideoProcessed.
     */
    private void prepareDownloadedVideo(File file, boolean isLike) {
        if (file == null) {
            onThemeSetFail();
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> processVideoResult(isLike));
    }

    private void processVideoResult(boolean isLike) {
        ThemeDownloader.finishVideoDownload(this::onVideoProcessed, isLike);
    }

    private void onVideoProcessed(boolean processed) {
        if (processed) {
            dismissLoadingDelayed();
            onCurrentThemeSet();
        } else {
            onThemeSetFail();
        }
    }

    private void onThemeSetFail() {
        dismissLoadingDelayed();
        ToastUtil.show("主题设置失败，请重试");
    }

    @Override
    public void onPause() {
        // The player is paused before super, and isResumed is cleared so that message 20 is
        // ignored.
        playerView.pausePlayer();
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        RomPermissionManager.setActive(true);
        super.onResume();
        isResumed = true;
        playerView.resumePlayback();
        // The details guide is posted 200 ms after resume, and only once.
        if (showGuideOnResume && !isFinishing() && !isDestroyed()) {
            HandlerUtils.postDelayed(this::showPhoneShowGuide, 200);
            showGuideOnResume = false;
        }
        // The scroll guide appears one second after resume, only when auto-play is off and the
        // guide is still enabled. Showing it disables it.
        if (!shouldAutoPlay && SettingsUtils.isScrollGuideEnabled()) {
            if (!isFinishing() && !isDestroyed()) {
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ScrollGuideDialog.show(WeatherThemeDetailsActivity.this, findViewById(R.id.layout_root));
                        SettingsUtils.setScrollGuideEnabled(false);
                    }
                }, 1000);
            }
        }
    }

    /**
     * 显示引导视图
     */
    private void showPhoneShowGuide() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // The guide points at the phone-show button when AppFlag is enabled, and at the
        // set-wallpaper button otherwise.
        View v = findViewById(AppFlag.isEnabled() ? R.id.view_video_item_set_show_preview : R.id.view_video_item_set_wallpaper);

        try {
            ThemeDetailsGuideDialog dialog = ThemeDetailsGuideDialog.show(this, v);
            if (dialog != null) {
                // Dismissing the guide clicks the button it pointed at. Exceptions from showing it
                // are printed and swallowed.
                dialog.setOnDismissListener(this::performPhoneShowClick);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行设置视频动作
     */
    private void performPhoneShowClick() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // The click goes to the matching button inside the current page view. With no page, or no
        // such button, nothing happens.
        View itemView = getCurrentView();
        if (AppFlag.isEnabled()) {
            if (itemView == null || itemView.findViewById(R.id.view_video_item_set_show_preview) == null)
                return;
            com.annimon.stream.Optional.ofNullable((View) itemView.findViewById(R.id.view_video_item_set_show_preview)).ifPresent((Consumer<View>) View::performClick);
        } else {
            if (itemView == null || itemView.findViewById(R.id.view_video_item_set_wallpaper) == null)
                return;
            com.annimon.stream.Optional.ofNullable((View) itemView.findViewById(R.id.view_video_item_set_wallpaper)).ifPresent((Consumer<View>) View::performClick);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.getInt(SAVE_STATE_KEY, -1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the position recorded when the permission check failed.
        outState.putInt(SAVE_STATE_KEY, pendingPosition);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers after super for the @Subscribe handlers. onDestroy unregisters.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    protected TemplatePresenter createTemplatePresenter() {
        return new TemplatePresenter(this, this);
    }


    @Override
    public void onDestroy() {
        // Set before anything is released, so a late callback or timer sees the page as gone.
        pageDestroyed = true;
        SettingsUtils.setInThemeDetails(false);
        playerView.releasePlayer();
        if (themeProvider != null) {
            themeProvider.removeListener(getClass().getSimpleName());
        }
        if (phoneShowAd != null) {
            phoneShowAd.destroy();
            phoneShowAd = null;
        }

        if (wallpaperAd != null) {
            wallpaperAd.destroy();
            wallpaperAd = null;
        }

        if (lockAd != null) {
            lockAd.destroy();
            lockAd = null;
        }

        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);//去注册EventBus
        // Removes any queued auto-scroll so it cannot fire after the page is destroyed.
        HandlerUtils.removeCallbacks(autoScrollTask);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with RESULT_OK and the theme index.
        finishWithResult();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSunbscribe(PreviewStateEvent event) {
    }

    /**
     * Called when an ad fails to load, fails to show or closes. It refreshes the page, then runs
     * the set action stored in pendingSetMode. pendingSetMode is not reset here.
     */
    private void fallbackAfterAd() {
        adapter.setItemStates(checkedStateMap);
        WeatherVideoItemView view = getCurrentItemView();
        if (view != null) {
            view.refreshItems();
        }
        if (pendingSetMode == MODE_PHONE_SHOW) {
            setPhoneShow();
        } else if (pendingSetMode == MODE_LOCK) {
            setLockScreen();
        } else if (pendingSetMode == MODE_WALLPAPER) {
            setDesktopWallpaper();
        }
    }

    /**
     * Written by onPageSelected and read by autoScrollTask to choose the next page.
     */
    private int currentVideoPosition = 0;

    /**
     * 加载广告，广告结束后继续执行待设置的操作
     *
     * @param adId      广告位ID
     * @param adChannel 设置类型，用于提示文案
     */
    private void loadInterstitialAd(String adId, String adChannel) {
        // Any earlier controller is destroyed first, so only one interstitial is held at a time.
        if (phoneShowAd != null) {
            phoneShowAd.destroy();
            phoneShowAd = null;
        }
        AdContainerConfig tempConfig = new AdContainerConfig();
        phoneShowAd = new AdController(this, adId, tempConfig, new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.e(TAG, "onAdLoaded");

                // The ad is shown as soon as it loads. The pending set waits for the close
                // callback.
                phoneShowAd.show();
            }

            @Override
            public void onAdFailed(String s) {
                Log.e(TAG, "onAdFailed");
                fallbackAfterAd();
            }

            @Override
            public void onAdClicked() {
                Log.e(TAG, "onAdClicked");
                layoutManager.findFirstVisibleItemPosition();
            }

            @Override
            public void onAdShowed() {
                Log.e(TAG, "onAdShowed");
                layoutManager.findFirstVisibleItemPosition();
                // adChannel names the set type in the toast shown while the ad counts down.
                ToastUtil.showLong(adChannel + "设置中\n" + "倒计时结束前请勿退出");
            }

            @Override
            public void onAdShowFailed() {
                Log.e(TAG, "onAdShowFailed");
                fallbackAfterAd();
            }

            @Override
            public void onAdClosed() {
                Log.e(TAG, "onAdClosed");
                fallbackAfterAd();

            }
        });

        phoneShowAd.load();
    }


    private void finishWithResult() {
        Intent intent = new Intent();
        layoutManager.findFirstVisibleItemPosition();
        // The caller gets back the theme index it passed as "data2", under the key "data1".
        intent.putExtra("data1", themeIndex);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    /**
     * Milliseconds each weather preview plays before auto-scroll moves on.
     */
    private static final int AUTO_SCROLL_DELAY = 5000;

    // 定时切换到下一个天气预览，到末尾后回到第一个
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (pageDestroyed) {
                return;
            }
            int nextVideoPosition;
            // The position wraps after the last page. With 4 wallpapers, page 3 goes back to 0.
            if (currentVideoPosition + 1 < theme.getWeatherWallPapers().size()) {
                nextVideoPosition = currentVideoPosition + 1;
                videoRecyclerView.smoothScrollToPosition(nextVideoPosition);
            } else {
                nextVideoPosition = 0;
                videoRecyclerView.smoothScrollToPosition(0);
            }
            // Smooth scrolling has only just started, so the target may not be laid out yet. When
            // findViewByPosition returns null, onPageSelected returns early and the scroll
            // listener selects the page once scrolling goes idle.
            WeatherVideoItemView itemView = (WeatherVideoItemView) layoutManager.findViewByPosition(nextVideoPosition);
            onPageSelected(itemView, nextVideoPosition);
        }
    };

    @Override
    public void onSetWallpaperResult(boolean result) {
        Log.e(TAG, "onSetWallpaperResult, success = " + result);
        // The result is posted through HandlerUtils before onWallpaperResult touches dialogs and
        // views.
        HandlerUtils.post(() -> onWallpaperResult(result));
    }

    private void onWallpaperResult(boolean result) {
        if (result) {
            onDesktopSetSuccess();
        } else {
            onSetFail();
        }
    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public Context getContext() {
        // Gives the presenter this activity as its context.
        return this;
    }

}
