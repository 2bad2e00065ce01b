/*
 * Shows themes as a full-screen vertical pager and lets the user apply the visible one as lock
 * screen, desktop wallpaper or call show. One shared video player is moved into whichever page
 * settles after a snap. initData pulls the list from ThemeListLoader and maps the caller's ad-free
 * index to a list index, and scroll-idle events then drive onPageSelected. Each set button records
 * pendingAction and either loads an ad, whose close or failure replays the action through
 * restoreAfterAd, or runs the action at once. The set methods store the chosen entry in
 * currentTheme, which the asynchronous result handlers read to bump use counts, refresh the
 * visible item and report events.
 */
package com.quavafen.wallpaper.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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

import com.annimon.stream.Optional;
import com.annimon.stream.function.Function;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.base.statusbar.StatusBarHelper;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.net.bean.wallpaper.Advertisement;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.utils.DeviceUtils;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.stepaward.business.utils.ToastUtil;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.activity.template.TemplatePresenter;
import com.quavafen.wallpaper.activity.template.TemplateView;
import com.quavafen.wallpaper.adapter.ThemeDetailsAdapter;
import com.quavafen.wallpaper.dialog.IsSetThemeDialog;
import com.quavafen.wallpaper.dialog.IsTurnOnSoundDialog;
import com.quavafen.wallpaper.dialog.SuccessfulSetupDialog;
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
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 视频壁纸详情页面
 */
public class ThemeDetailsActivity extends WallpaperBaseActivity implements TemplateView, WallpaperResultListener {

    /**
     * Request code used by every start helper when launching this screen for a result.
     * onActivityResult also tests it, together with RESULT_OK and non-null data, to run the
     * call-show permission follow-up.
     */
    public static final int REQUEST_CODE_DETAILS = 100;

    RecyclerView recyclerView;
    TextView titleView;

    /**
     * Values stored in pendingAction so restoreAfterAd knows which set action to replay; 0 means
     * none has been requested yet.
     */
    public static final int SOURCE_CALL = 1;
    public static final int SOURCE_WALLPAPER = 2;
    public static final int SOURCE_LOCK = 3;

    /**
     * Passed to VideoWallpaperHelper.setVideoWallpaper. When a result comes back with this code,
     * onActivityResult ignores the result code and decides success by whether the video wallpaper
     * is running.
     */
    private static final int REQUEST_CODE_PERMISSION = 1000;
    /**
     * Passed to ImageWallpaperHelper.requestSetWallpaper. The result branch for this code swaps
     * success and failure when DeviceUtils.isSpecialRom() is true.
     */
    private static final int REQUEST_CODE_WALLPAPER_SET = 1002;

    private final String TAG = getClass().getName();
    private static final String SAVE_INSTANCE_STATE_KEY = "SaveInstanceState";

    /**
     * Set to the visible position when call-show permissions are still missing after a return;
     * stays -1 until then and is written into the saved state.
     */
    private int savedPosition = -1;

    private LinearLayoutManager layoutManager;
    private ThemeDetailsAdapter adapter;
    private List<ThemeData> themeList;
    /**
     * It is paused in onPause, resumed in onResume and released in onDestroy, and onPageSelected
     * moves it between page containers.
     */
    private VideoPlayerView playerView; // 共享的PlayerView
    /**
     * Index into themeList, counting ad entries, of the page shown first. initData converts the
     * caller's ad-free index into it, and it stays 0 for push_click entries.
     */
    private int startPosition;
    private String entrySource;
    /**
     * Chosen by entry source. It supplies themes mixed with ad entries and calls back, under this
     * class's simple name, when fresh data arrives; onDestroy removes that listener.
     */
    private ThemeListLoader themeLoader;
    private VideoActivityData activityData;
    private ArrayList<ContactInfo> selectedContacts; // 选中的联系人列表
    private ContactInfo selectedContact; // 点击的联系人信息（来电秀入口）
    /**
     * Built lazily by showSetThemeDialog and set back to null whenever its sure or close buttons
     * dismiss it, so the next call builds a fresh one.
     */
    private BottomSheetDialog setThemeDialog; // 设置主题弹窗

    /**
     * Whether the first-time details guide should be posted on the next onResume; cleared once it
     * is posted.
     */
    private boolean showGuideOnResume = false;
    /**
     * Stays true until the first desktop-set success, which sends one guide event and then clears
     * it.
     */
    private boolean isFirstSetGuide = true;
    private boolean showBackAd = false;
    /**
     * Loaded from the isFirstBackThemeDetail setting. While true, onBackPressed never shows the
     * back ad, and finishWithResult clears the setting.
     */
    private boolean isFirstBack = false;
    /**
     * Starts equal to showGuideOnResume and is cleared by every set action. While it is true,
     * onResume does not post the scroll guide.
     */
    private boolean autoPlay = false;

    // 当前展示的视频位置
    private int lastPosition;

    private AdController detailsAd;
    private AdController settingAd; // 设置广告实例
    /**
     * Destroyed by reloadBackAd and onDestroy; onBackPressed shows it only when it exists and the
     * other back-ad conditions hold.
     */
    private AdController backAd;
    /**
     * True when the entry source is mine_CurrentSettingTheme. In that case call-show taps are
     * ignored and onPageSelected relabels the call-show button.
     */
    private boolean isMineSetting;
    /**
     * Ring choice read from the set-theme dialog once permissions are granted. applyTheme reuses
     * it after a return from the permission screens.
     */
    private boolean isRingTheme = true;
    private boolean resumed = false; // 页面是否在前台

    /**
     * Per-position flags keyed by list index. Confirming call show from the hang-up or answer
     * button marks its position. The set actions and restoreAfterAd push the whole map into the
     * adapter, and message 20 skips marked positions.
     */
    private LongSparseArray<Boolean> checkedStates = new LongSparseArray<>();

    /**
     * Passed to VideoWallpaperHelper.setVideoWallpaper and used to choose the success event text.
     * The sound dialog's turn-on answer sets it false and the turn-off answer sets it true.
     */
    private boolean soundEnabled = true; // 是否有声音（false:有声音，true:静音）

    // 等待执行的操作类型（0=无，1=来电秀，2=桌面，3=锁屏）
    private int pendingAction = 0;

    /**
     * Switched on and off by EventBus messages 18 and 19. While it is on, the back buttons first
     * leave preview on the current video item instead of leaving the screen.
     */
    private boolean isPreviewMode = false;

    /**
     * Shared by the close, sure, guide-sure and guide-overlay views of the set-theme dialog;
     * rebuilt each time the dialog is built.
     */
    private View.OnClickListener dialogClickListener;

    /**
     * 从 Fragment 启动详情页
     *
     * @param fragment Fragment 实例
     * @param data     Fragment传递的数据
     * @param position 点击的位置
     */
    public static void startFromFragment(Fragment fragment, VideoActivityData data, int position) {
        // A null caller or null data makes each start helper return without launching anything.
        if (fragment == null || data == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), ThemeDetailsActivity.class);
        // data1 carries the list source and data2 the tapped index counted without ad entries;
        // initData reads both.
        intent.putExtra("data1", data);
        intent.putExtra("data2", position);
        fragment.startActivityForResult(intent, REQUEST_CODE_DETAILS);
    }

    /**
     * 从 Fragment 启动详情页（带联系人信息）
     *
     * @param fragment    Fragment 实例
     * @param data        Fragment传递的数据
     * @param position    点击的位置
     * @param contactInfo 联系人信息
     */
    public static void startFromFragmentWithContact(Fragment fragment, VideoActivityData data, int position, ContactInfo contactInfo) {
        if (fragment == null || data == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), ThemeDetailsActivity.class);
        intent.putExtra("data1", data);
        intent.putExtra("data2", position);
        // contact is read only by initData, and only for non-push entries, into selectedContact.
        intent.putExtra("contact", contactInfo);
        fragment.startActivityForResult(intent, REQUEST_CODE_DETAILS);
    }

    /**
     * 从 Activity 启动详情页
     *
     * @param activity Activity 实例
     * @param data     Fragment传递的数据
     * @param position 点击的位置
     */
    public static void startFromActivity(Activity activity, VideoActivityData data, int position) {
        if (activity == null || data == null) {
            return;
        }
        Intent intent = new Intent(activity, ThemeDetailsActivity.class);
        intent.putExtra("data1", data);
        intent.putExtra("data2", position);
        activity.startActivityForResult(intent, REQUEST_CODE_DETAILS);
    }

    /**
     * 从 Activity 启动详情页（带联系人信息）
     *
     * @param activity    Activity 实例
     * @param data        Fragment传递的数据
     * @param position    点击的位置
     * @param contactInfo 联系人信息
     */
    public static void startFromActivityWithContact(Activity activity, VideoActivityData data, int position, ContactInfo contactInfo) {
        if (activity == null || data == null) {
            return;
        }
        Intent intent = new Intent(activity, ThemeDetailsActivity.class);
        intent.putExtra("data1", data);
        intent.putExtra("data2", position);
        intent.putExtra("contact", contactInfo);
        activity.startActivityForResult(intent, REQUEST_CODE_DETAILS);
    }

    /**
     * Puts no data2 extra, so initData falls back to index 0. data3 holds a template id that
     * initData only logs, and only for push_click entries.
     */
    public static void startFromActivityForTemplate(Activity activity, VideoActivityData activityData, String templateId) {
        if (activity == null || activityData == null) {
            return;
        }
        Intent intent = new Intent(activity, ThemeDetailsActivity.class);
        intent.putExtra("data1", activityData);
        intent.putExtra("data3", templateId);
        activity.startActivityForResult(intent, REQUEST_CODE_DETAILS);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    /**
     * Builds the pager: it reads settings and intent data, wires the shared player into a snapping
     * vertical RecyclerView, and routes every item button through one child-click listener.
     * initData must run before the adapter is created because it fills themeList and
     * startPosition.
     */
    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.activity_video_recyclerview);
        isFirstBack = SettingsUtils.getBoolean("isFirstBackThemeDetail", true);
        // Each session starts unmuted; the voice switch later flips this shared static flag.
        VideoItemView.setIsMute(false);
        StatusBarHelper.setLightStatusBar(this, false);
        // Both flags start true when the details guide should show. isFirstSetGuide stays true
        // after the guide opens, until the first desktop success.
        showGuideOnResume = isFirstSetGuide = ThemeDetailsGuideDialog.shouldShow();
        autoPlay = showGuideOnResume;
        // sDebugEnabled mirrors autoPlay and is cleared on the first settle at a different page.
        // While it is true, the success handlers for lock, desktop and plain call show skip
        // rewriting the use-count labels on the current item.
        VideoItemView.sDebugEnabled = autoPlay;
        initData();

        playerView = new VideoPlayerView(this);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ThemeDetailsAdapter(themeList, this, startPosition);
        // Adapter-triggered selection goes straight into onPageSelected, with the callback's
        // second argument used as the list position, so a page can receive the player without a
        // scroll.
        adapter.setOnCoverListener((view, bottom) -> {
            onPageSelected(((VideoItemView) view), bottom);
        });
        adapter.setLayoutManager(layoutManager);

        // Snaps every fling to one full page, so after scrolling stops the first visible item is
        // the page on screen.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:

                        // Settling on an ad page only stops the shared player; no page is selected
                        // and lastPosition is not updated.
                        if (isCurrentAd()) {
                            playerView.stopPlayback();
                        } else {
                            // Any settle on a non-ad page turns the scroll guide off for later
                            // visits.
                            SettingsUtils.setScrollGuideEnabled(false);

                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                            // Comparing with the previous settle gives the direction. Index 4
                            // after 3 reports an upward slide, 2 after 3 a downward one, and an
                            // equal index reports nothing.
                            if (firstVisibleItemPosition != lastPosition) {
                                VideoItemView.sDebugEnabled = false;
                            }
                            if (firstVisibleItemPosition > lastPosition) {
                                reportSlide("上滑");
                            } else if (firstVisibleItemPosition < lastPosition) {
                                reportSlide("下滑");
                            }
                            lastPosition = firstVisibleItemPosition;

                            // The view is null when the position is not laid out; onPageSelected
                            // returns early in that case.
                            VideoItemView view = (VideoItemView) layoutManager.findViewByPosition(lastPosition);
                            onPageSelected(view, lastPosition);
                        }
                        break;
                }
            }
        });

        // 滑动到初始位置
        recyclerView.scrollToPosition(startPosition);
        recyclerView.setAdapter(adapter);

        // One listener serves all item buttons; position is the adapter position of the tapped
        // row.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.view_video_item_set_lock) {
                // A repeat tap on the same view within clickIntervalMs is dropped before
                // pendingAction changes.
                if (isDoubleClick(view)) return;
                pendingAction = SOURCE_LOCK;
                // The ad gate is checked before the counter is bumped, so the counter counts every
                // accepted tap, whether or not an ad was loaded.
                if (AdIntervalManager.getInstance(getApplicationContext()).shouldShowOnLockScreen()) {

                    loadAd("760", "锁屏");
                } else {

                    setLockScreen();
                }
                AdIntervalManager.getInstance(getApplicationContext()).incrementLockScreenCount();

            } else if (id == R.id.view_video_item_back || id == R.id.item_advertisement_back) {
                // In preview mode the back button first closes the preview on the current video
                // item. It leaves the screen only when no video item is visible, for example on an
                // ad page.
                if (isPreviewMode) {
                    VideoItemView currentVideoItem = currentVideoItem();
                    if (currentVideoItem != null) {
                        currentVideoItem.setPreview(false);
                    } else {
                        onBackPressed();
                    }
                } else {
                    onBackPressed();
                }

            } else if (id == R.id.view_video_item_like) {
                VideoItemView itemView = currentVideoItem();
                if (itemView == null) return;
                // The event reads isLike from the tapped entry after refreshLikeState has run on
                // the view.
                itemView.refreshLikeState();
                try {
                    ThemeData themeData = themeList.get(position);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("video_name", themeData.getTemplateName());
                    dataObj.put("video_id", themeData.getId());
                    dataObj.put("setting_state", themeData.isLike() ? "点赞" : "取消点赞");
                    EventTracker.track("wallpager_video", dataObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (id == R.id.view_video_item_voice_switch) {
                // Unlike the other buttons, the voice switch acts on the tapped position rather
                // than the first visible one.
                VideoItemView itemView = (VideoItemView) layoutManager.findViewByPosition(position);
                if (itemView == null) return;
                itemView.toggleMute();
                itemView.updateVoiceIcon();
                // The static mute flag is copied to the shared player, then neighbouring items are
                // notified so their icons can match.
                playerView.setIsMute(VideoItemView.isMute());
                itemView.notifyAdjacentItems();
                VideoItemView.isMute();
            } else if (id == R.id.view_video_item_set_wallpaper) {
                if (isDoubleClick(view)) return;
                pendingAction = SOURCE_WALLPAPER;
                if (AdIntervalManager.getInstance(getApplicationContext()).shouldShowOnDesktop()) {

                    loadAd("761", "桌面");
                } else {

                    setWallpaper();
                }
                AdIntervalManager.getInstance(getApplicationContext()).incrementDesktopCount();
            } else if (id == R.id.view_video_item_set_show) {
                if (isDoubleClick(view)) return;
                // Call show is skipped in the current-settings entry, on ad or empty pages, and
                // when the visible theme is already the current call theme.
                if (isMineSetting) return;
                final ThemeData currentTheme = getCurrentTheme();
                if (currentTheme == null || currentTheme.isCurrentTheme()) return;

                pendingAction = SOURCE_CALL;
                if (AdIntervalManager.getInstance(getApplicationContext()).shouldShowOnCall()) {

                    loadAd("762", "来电秀");
                } else {

                    setCallShow();
                }
                AdIntervalManager.getInstance(getApplicationContext()).incrementCallCount();
            } else if (id == R.id.view_video_item_hangup || id == R.id.view_video_item_answer) {
                // Hang-up and answer ask for confirmation first. Confirming runs the same gated
                // call-show path and also marks the tapped position in checkedStates.
                IsSetThemeDialog.newInstance(ThemeDetailsActivity.this, new IsSetThemeDialog.SetThemeListener() {
                    @Override
                    public void onConfirm() {
                        if (isMineSetting) return;
                        final ThemeData currentTheme = getCurrentTheme();
                        if (currentTheme == null || currentTheme.isCurrentTheme()) return;
                        checkedStates.put(position, true);
                        pendingAction = SOURCE_CALL;
                        if (AdIntervalManager.getInstance(getApplicationContext()).shouldShowOnCall()) {

                            loadAd("762", "来电秀");
                        } else {

                            setCallShow();
                        }
                        reportVideoEvent("wallpager_video_phoneshow", "设置");
                        AdIntervalManager.getInstance(getApplicationContext()).incrementCallCount();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(getSupportFragmentManager(), "isSet");
            }
        });

        reloadBackAd();
    }

    /**
     * Takes name and id from the currentTheme field rather than the visible item, so it reports
     * whichever theme the last set action chose. Any exception while building or sending the event
     * is printed and dropped.
     */
    private void reportVideoEvent(String eventId, String state) {
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("video_name", currentTheme.getTemplateName());
            dataObj.put("video_id", currentTheme.getId());
            dataObj.put("setting_state", state);
            EventTracker.track(eventId, dataObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportSlide(String state) {
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("slide_state", state);
            EventTracker.track("wallpager_video_slide", dataObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * State for isDoubleClick: the time and view id of the last accepted tap, and the window in
     * which a repeat on that id is ignored.
     */
    private long lastClickTime = 0L;
    private int lastClickViewId = 0;
    private long clickIntervalMs = 1000L;

    /**
     * Returns true for a second tap on the same view id less than one second after the last
     * accepted tap. Taps at 1000 ms and 1800 ms on one button give false then true. The stored
     * time stays at 1000, so a third tap at 2100 ms is accepted. Accepted taps on any id update
     * the stored time and id.
     */
    private boolean isDoubleClick(View view) {
        int id = view.getId();
        long currentTime = System.currentTimeMillis();
        // Math.abs also treats a clock that moved backward by less than the window as a repeat.
        if (Math.abs(currentTime - lastClickTime) < clickIntervalMs && id == lastClickViewId) {
            return true;
        }
        lastClickTime = currentTime;
        lastClickViewId = id;
        return false;
    }

    /**
     * Theme chosen by the latest set action. The result handlers and reportVideoEvent read it, so
     * it must be assigned before the asynchronous work starts.
     */
    private ThemeData currentTheme;

    /**
     * Pushes item states into the adapter and marks the set text on the current item, then takes
     * the first visible entry. When that entry is in range and non-null, it becomes currentTheme
     * and is applied through ThemeSettingManager.
     */
    private void setLockScreen() {
        adapter.setItemStates(checkedStates);
        VideoItemView currentVideoItem = currentVideoItem();
        if (currentVideoItem != null) {
            currentVideoItem.notifyAdjacentItems();
            currentVideoItem.updateSetShowText(true);
        }
        autoPlay = false;
        int position = layoutManager.findFirstVisibleItemPosition();

        // 防止位置越界
        if (position < 0 || position >= themeList.size()) {
            return;
        }

        ThemeData data = themeList.get(position);

        // 防止数据为空
        if (data == null) {
            return;
        }

        // currentTheme must be set before applyLockScreen, whose callback reads it.
        currentTheme = data;
        applyLockScreen();

        reportVideoEvent("wallpager_video_locksrceen", "设置");
    }

    private void applyLockScreen() {
        // onLockResult dismisses the loading dialog shown here, on both success and failure.
        showLoadingDialog("设置中...", true);
        ThemeSettingManager.applyTheme(getApplicationContext(), currentTheme, success -> onLockResult(success));
    }

    /**
     * On success it shows the success dialog, reports action 3 through the presenter and raises
     * the lock use count by one, for example from 7 to 8. Unless sDebugEnabled is still set, it
     * also rewrites the lock button label from the new count.
     */
    private void onLockResult(boolean success) {
        dismissLoadingDelayed();
        if (success) {
            // 增加锁屏使用次数
            SuccessfulSetupDialog.showWithSource(this, true, "锁屏");
            ((TemplatePresenter) presenter).reportAction(3, currentTheme.getId());
            int lockUseCount = currentTheme.getLockUseCount();
            lockUseCount++;
            currentTheme.setLockUseCount(lockUseCount);
            VideoItemView currentVideoItem = currentVideoItem();
            if (currentVideoItem != null && !VideoItemView.sDebugEnabled) {
                TextView setButtonText = currentVideoItem.findViewById(R.id.view_video_item_set_lock);
                setButtonText.setText(currentTheme.getLockUseCountText());
            }
            reportVideoEvent("wallpager_video_locksrceen", "成功");
            AdHelper.setEnabled(false);
        } else {
            ToastUtil.show("设置失败");
        }
    }

    /**
     * 应用视频主题
     */
    private void applyVideoWallpaper() {
        // The player's current duration is passed along with the theme. The loading dialog stays
        // up through success, until the wallpaper result handlers dismiss it.
        showLoadingDialog("设置中...", true);
        ThemeSettingManager.downloadVideo(this, currentTheme, playerView.getDuration(), success -> onVideoWallpaperResult(success));
    }

    /**
     * On success it records the download and the local video path, then hands the file to
     * VideoWallpaperHelper with REQUEST_CODE_PERMISSION. The REQUEST_CODE_PERMISSION branch of
     * onActivityResult handles the return.
     */
    private void onVideoWallpaperResult(boolean success) {

        if (success) {
            currentTheme.setVideoDownloadSuccess(true);
            // 启动壁纸设置界面
            currentTheme.setLocalPath(ThemeSettingManager.wallpaperVideoPath(currentTheme.getTemplateName()));
            //设置视频动态壁纸
            VideoWallpaperHelper.setVideoWallpaper(currentTheme.getLocalPath(), soundEnabled, this, REQUEST_CODE_PERMISSION, null);
        } else {
            onSetWallpaperFailed();
        }
    }


    /**
     * Shared desktop failure path: hides the loading dialog, shows a retry toast and reports the
     * failure for currentTheme.
     */
    private void onSetWallpaperFailed() {
        Log.d(TAG, "setWallpaperFail");
        dismissLoadingDelayed();
        Toast.makeText(ThemeDetailsActivity.this, "桌面设置失败，请重试", Toast.LENGTH_SHORT).show();
        reportVideoEvent("wallpager_video_wallpager", "设置失败");
    }

    /**
     * Picture themes go straight to applyWallpaper. Video themes first ask about sound; only the
     * turn-on and turn-off answers continue, while cancel just reports the close.
     */
    private void setWallpaper() {
        adapter.setItemStates(checkedStates);
        VideoItemView currentVideoItem = currentVideoItem();
        if (currentVideoItem != null) {
            currentVideoItem.notifyAdjacentItems();
            currentVideoItem.updateSetShowText(true);
        }

        autoPlay = false;

        int position = layoutManager.findFirstVisibleItemPosition();

        // 防止位置越界
        if (position < 0 || position >= themeList.size()) {
            return;
        }

        ThemeData data = themeList.get(position);

        // 防止数据为空
        if (data == null) {
            return;
        }

        currentTheme = data;

        if (currentTheme.getType() == ThemeData.TYPE_PICTURE) {
            applyWallpaper();
        } else {
            IsTurnOnSoundDialog dialog = new IsTurnOnSoundDialog(this);
            dialog.setListener(new IsTurnOnSoundDialog.TurnOnSoundListener() {
                @Override
                public void onTurnOn() {
                    soundEnabled = false;
                    applyWallpaper();
                }

                @Override
                public void onTurnOff() {
                    soundEnabled = true;
                    applyWallpaper();
                }

                @Override
                public void onCancel() {
                    reportVideoEvent("wallpager_video_wallpager", "点击关闭");
                }
            });
            dialog.show(ThemeDetailsActivity.class.getSimpleName());
            // The set event is reported as soon as the sound dialog opens, before any answer
            // arrives.
            reportVideoEvent("wallpager_video_wallpager", "设置");
        }
    }

    /**
     * Checked again because the sound dialog's answer can arrive after the activity has begun
     * finishing.
     */
    private void applyWallpaper() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (currentTheme.getType() == ThemeData.TYPE_PICTURE) {
            applyImageWallpaper();
        } else {
            applyVideoWallpaper();
        }
    }

    /**
     * Progress updates go to an empty callback; only completion is handled.
     */
    private void applyImageWallpaper() {
        showLoadingDialog("设置中...", true);
        ThemeSettingManager.downloadImage(this, currentTheme,
                success -> onImageDownloaded(success),
                (current, total) -> onEmptyCallback(current, total)
        );
    }

    /**
     * On success it asks ImageWallpaperHelper to start the system setter with
     * REQUEST_CODE_WALLPAPER_SET. If that request returns false, the file is applied directly on a
     * pool thread instead.
     */
    private void onImageDownloaded(boolean success) {
        if (success) {
            currentTheme.setImageDownloadSuccess(true);
            String imagePath = ThemeSettingManager.wallpaperImagePath(currentTheme.getTemplateName());
            if (!ImageWallpaperHelper.requestSetWallpaper(imagePath, this, REQUEST_CODE_WALLPAPER_SET)) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> applyWallpaperFile(imagePath));
            }
        } else {
            onSetWallpaperFailed();
        }
    }

    private static void onEmptyCallback(long a, long b) {
    }

    /**
     * Runs on a pool thread, so it must not touch views; the path and the value 1 are passed to
     * ImageWallpaperHelper.setWallpaper unchanged.
     */
    @SensorsDataInstrumented
    private void applyWallpaperFile(String imagePath) {
        ImageWallpaperHelper.setWallpaper(imagePath, 1, ThemeDetailsActivity.this);
        SensorsDataAutoTrackHelper.trackTabHost(imagePath);
    }

    /**
     * Fills themeList and startPosition from the intent and from the loader chosen by the entry
     * source, and registers for later list updates. Without data1 it returns before any of this.
     */
    private void initData() {

        Intent intent = getIntent();
        activityData = intent.getParcelableExtra("data1");
        if (activityData == null) {
            return;
        }
        entrySource = activityData.getSource();

        isMineSetting = "mine_CurrentSettingTheme".equals(entrySource);
        // 使用ThemeListLoader加载数据
        themeLoader = ThemeListLoader.getLoader(entrySource, this);
        // Later loader results replace the list contents in place, keeping the same list object
        // that was handed to the adapter. An empty result, or an empty merged list, leaves the
        // current contents unchanged.
        themeLoader.addListener(getClass().getSimpleName(), listResultBean -> {
            if (listResultBean.isEmpty()) {
                return;
            }
            List<ThemeData> themeDataList = themeLoader.getThemesWithAds(3);
            if (!themeDataList.isEmpty()) {
                themeList.clear();
                themeList.addAll(themeDataList);
                adapter.notifyDataSetChanged();
            }
        });

        // For push_click entries this branch starts with an empty list, filled later by the
        // loader, and only logs the template id. startPosition stays 0.
        if (!TextUtils.isEmpty(entrySource) && entrySource.equals("push_click")) {
            themeList = new ArrayList<>();
            String templateId = intent.getStringExtra("data3");
            if (!TextUtils.isEmpty(templateId)) {
                Logger.d("*** templateId = " + templateId, new Object[0]);
            }
        } else {
            // Entries from the initial list have their set-show button flag cleared before
            // display.
            themeList = themeLoader.getThemesWithAds(3);
            for (ThemeData themeData : themeList) {
                themeData.setShowSetShowBtn(false);
            }

            markCurrentTheme();
            startPosition = intent.getIntExtra("data2", 0);
            // 把不含广告的位置换算成列表中的位置
            int realPosition = -1, pos = -1;
            // Counts only non-ad entries. With [theme, ad, theme, theme] and data2 = 2, the
            // counter reaches 2 at list index 3, so startPosition becomes 3. If data2 is larger
            // than the non-ad count, the loop ends without a match and the raw value stays.
            for (ThemeData themeData : themeList) {
                pos++;
                if (themeData.isDetailsAd()) {
                    continue;
                }
                realPosition++;
                if (realPosition == startPosition) {
                    startPosition = pos;
                    break;
                }
            }
            preloadTheme(startPosition);
            prefetchTheme(startPosition);
            if (intent.hasExtra("contact")) {
                selectedContact = intent.getParcelableExtra("contact");
            }
        }
    }

    /**
     * 标记当前主题
     */
    private void markCurrentTheme() {
        // Flags each entry equal to the stored current theme and clears the flag on the rest. With
        // no stored theme, all flags are left as they were.
        ThemeData currentTheme = ThemeSettingManager.getCurrentTheme();
        if (currentTheme == null) return;
        for (int i = 0; i < themeList.size(); i++) {
            ThemeData themeData = themeList.get(i);
            themeData.setCurrentTheme(currentTheme.equals(themeData));
        }
    }

    /**
     * Null on ad pages, where the row is not a VideoItemView, and when the visible row is not laid
     * out.
     */
    @Nullable
    private VideoItemView currentVideoItem() {
        if (isCurrentAd()) {
            return null;
        }
        return ((VideoItemView) currentItemView());
    }

    private View currentItemView() {
        return layoutManager.findViewByPosition(currentPosition());
    }

    /**
     * The first visible item serves as the current page throughout. With PagerSnapHelper this is
     * the page on screen once scrolling stops, and -1 when nothing is laid out.
     */
    private int currentPosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Attaches the shared player to the selected page and starts its video. If the same theme is
     * already playing, the player stays where it is. Otherwise it is stopped and detached from its
     * old parent, since a view can have only one parent, then added to this page's video container
     * when the theme is a video; picture themes leave it detached.
     */
    public void onPageSelected(VideoItemView itemView, int position) {
        if (itemView == null) {
            return;
        }
        if (isMineSetting) {
            TextView textView = itemView.findViewById(R.id.view_video_item_set_show);
            textView.setText("更改");
        }

        // 设置视频播放器
        playerView.setPauseBtnVisible(false);
        itemView.setPlayerView(playerView);
        prefetchTheme(position);
        themeLoader.onItemVisible(position);

        if (itemView == null) {
            return;
        }
        itemView.setPreviewState(true);

        // position must be a valid index into themeList here.
        ThemeData themeData = themeList.get(position);

        // 同一主题已在播放则复用
        if (playerView.isPlayingTheme(themeData)) {
            return;
        }
        playerView.stopPlayback();
        ViewParent parent = playerView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(playerView);
        }
        itemView.updateVoiceIcon();
        if (!themeData.isVideo()) {
            return;
        }

        ViewGroup videoParent = itemView.findViewById(R.id.view_video_item_video_parent);
        videoParent.addView(playerView);

        // When loading completes, onVideoLoaded hides any loading dialog and resumes playback.
        playerView.setLoadCompleteListener(() -> onVideoLoaded());
        playerView.playTemplateAt(themeData, position);
    }

    private void onVideoLoaded() {
        // 视频加载完成，开始播放
        dismissLoadingDelayed();
        playerView.resumeByUser();
    }

    /**
     * Handles returns from permission screens, the contact picker (request 64), the video
     * wallpaper setter, request 2048 and the system image setter. Only one branch runs, tested in
     * that order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RomPermissionManager.setActive(true);
        // 处理来电秀权限回调
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DETAILS && data != null) {
            if (PermissionUtil.areEnabledPermissionsGranted()) {
                applyTheme(isRingTheme);
                reportVideoEvent("wallpager_video_phoneshow", "权限成功");
            } else {
                // If permissions are still missing, the position is kept and a tips dialog offers
                // retryCallShow, which reuses currentTheme and isRingTheme.
                savedPosition = layoutManager.findFirstVisibleItemPosition();
                PermissionTipsDialog.show(ThemeDetailsActivity.this, () -> retryCallShow());
                reportVideoEvent("wallpager_video_phoneshow", "权限失败");
            }
        } else if (requestCode == 64) {
            // Contact picker return: an empty, missing or cancelled selection resets the type
            // choice to default.
            RadioButton defaultType = setThemeDialog.findViewById(R.id.radio_type_default);
            if (resultCode == Activity.RESULT_OK && data != null) {
                selectedContacts = data.getParcelableArrayListExtra("contacts");
                if (selectedContacts == null || selectedContacts.isEmpty()) {
                    defaultType.setChecked(true);
                }
            } else {
                defaultType.setChecked(true);
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION) {
            // The result code is ignored here; success means the video wallpaper is running.
            if (VideoWallpaperHelper.isWallpaperRunning(ThemeDetailsActivity.this)) {
                onWallpaperSetSuccess();
            } else {
                onSetWallpaperFailed();
            }
        } else if (requestCode == 2048) {
            if (resultCode == RESULT_OK) {
                onWallpaperSetSuccess();
            } else {
                onSetWallpaperFailed();
            }
        } else if (requestCode == REQUEST_CODE_WALLPAPER_SET) {
            // 系统设置壁纸界面返回
            if (resultCode == RESULT_OK) {
                // On special ROMs the result code is read the other way round: RESULT_OK counts as
                // failure and any other code as success.
                if (DeviceUtils.isSpecialRom()) {
                    onSetWallpaperFailed();
                } else {
                    onWallpaperSetSuccess();
                }
            } else {
                if (DeviceUtils.isSpecialRom()) {
                    onWallpaperSetSuccess();
                } else {
                    onSetWallpaperFailed();
                }
            }
        }
    }

    /**
     * Requires currentTheme. It reports action 4, raises the desktop count by one, stores the
     * loader's classify id on the theme and in settings, and records the theme as the current
     * wallpaper.
     */
    private void onWallpaperSetSuccess() {
        if (currentTheme == null) return;
        // 增加桌面使用次数
        ((TemplatePresenter) presenter).reportAction(4, currentTheme.getId());
        int desktopUseCount = currentTheme.getDesktopUseCount();
        currentTheme.setDesktopUseCount(++desktopUseCount);
        currentTheme.setClassifyId(themeLoader.getClassifyId());

        SettingsUtils.setWallpaperClassifyId(themeLoader.getClassifyId());

        ThemeSettingManager.setCurrentWallpaper(currentTheme);
        SuccessfulSetupDialog.showCancelable(this, false);
        dismissLoadingDelayed();

        // 标记当前主题为当前壁纸，其他主题标记为非当前壁纸
        currentTheme.setCurrentWallpaper(true);
        // The flag is cleared on every index except the first visible one, which assumes
        // currentTheme is still the visible entry.
        int currentPosition = layoutManager.findFirstVisibleItemPosition();
        for (int i = 0; i < themeList.size(); i++) {
            if (i != currentPosition) {
                ThemeData themeData = themeList.get(i);
                themeData.setCurrentWallpaper(false);
            }
        }
        VideoItemView currentVideoItem = currentVideoItem();
        if (currentVideoItem != null && !VideoItemView.sDebugEnabled) {
            TextView desktopUseCountView = currentVideoItem.findViewById(R.id.view_video_item_set_wallpaper);
            desktopUseCountView.setText(currentTheme.getDesktopUseCountText());
            currentVideoItem.notifyAdjacentItems();
            currentVideoItem.updateSetShowText(true);
        }
        SettingsUtils.putBoolean("isFirstSetShow", false);
        // soundEnabled true selects the silent success text and false the with-sound text.
        reportVideoEvent("wallpager_video_wallpager", soundEnabled ? "设置无声成功" : "设置有声成功");
        // The guide-success event is sent at most once per screen instance.
        if (isFirstSetGuide) {
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("video_guide_state", "设置桌面成功");
                EventTracker.track("video_guide", dataObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isFirstSetGuide = false;
        }
    }

    /**
     * Returns the first visible entry, which may be an ad entry, or null when nothing is visible
     * or the index is out of range.
     */
    private ThemeData getCurrentTheme() {
        // 获取当前位置
        int currentPosition = layoutManager.findFirstVisibleItemPosition();

        // 防止位置越界
        if (currentPosition < 0 || currentPosition >= themeList.size()) {
            return null;
        }

        // 获取对应数据
        return themeList.get(currentPosition);
    }


    /**
     * Stores the visible entry in currentTheme, then either opens the system permission list or,
     * when permissions are already granted, shows the set-theme dialog. The generic set event is
     * reported in both cases.
     */
    private void setCallShow() {
        autoPlay = false;
        int position = layoutManager.findFirstVisibleItemPosition();

        // 防止位置越界
        if (position < 0 || position >= themeList.size()) {
            return;
        }

        ThemeData data = themeList.get(position);
        currentTheme = data;

        // 防止数据为空
        if (data == null) {
            return;
        }


        if (!PermissionUtil.areEnabledPermissionsGranted()) {
            reportVideoEvent("wallpager_video_phoneshow", "请求权限");
            PermissionUtil.openPermissionList(this);
        } else {
            showSetThemeDialog(data);
        }
        reportVideoEvent("wallpager_video_phoneshow", "设置");


    }

    /**
     * Permission-tips retry path; it relies on currentTheme and isRingTheme still holding the
     * earlier choice.
     */
    private void retryCallShow() {
        applyTheme(isRingTheme);
    }

    /**
     * 应用主题（设置来电秀）
     */
    private void applyTheme(boolean isRingTheme) {
        // 如果有选中的联系人，使用带联系人的方法
        if (selectedContacts != null && !selectedContacts.isEmpty()) {
            // With contacts chosen, the theme is applied only to them and finishes in
            // onThemeSetResult. Otherwise it is applied with the ringtone choice and finishes in
            // onThemeCallback.
            showLoading("正在设置主题");
            ThemeSettingManager.applyContactThemes(this, currentTheme, isRingTheme, selectedContacts, success -> onThemeSetResult(success));
        } else {
            showLoading("正在设置主题");
            ThemeSettingManager.applyThemeWithRingtone(this, currentTheme, isRingTheme, success -> onThemeCallback(success));
        }
    }

    /**
     * 处理主题设置结果（带联系人）
     *
     * @param success 是否成功
     */
    private void onThemeSetResult(boolean success) {
        dismissLoadingDelayed();
        if (success) {
            onCallShowSuccessWithPreview();
        } else {
            ToastUtil.show("主题设置失败，请重试");
        }
    }

    /**
     * Unlike onThemeSetResult, it leaves dismissing the loading view to the success or failure
     * handler it calls.
     */
    private void onThemeCallback(boolean success) {
        if (success) {
            onCallShowSuccess();
        } else {
            onThemeSetFailed();
        }
    }


    /**
     * 显示设置主题弹窗（用于来电秀）
     */
    private void showSetThemeDialog(ThemeData themeData) {
        // Read before building so the guide overlay and the later contact-guide check agree. The
        // setting is cleared the first time the overlay is shown.
        boolean showGuide = SettingsUtils.isSetThemeGuideEnabled();
        // Built only when none exists. The sure and close handlers null the field, so each
        // confirmed or closed dialog is rebuilt on next use, and the guide flags are read again.
        if (setThemeDialog == null) {
            setThemeDialog = new BottomSheetDialog(this);
            // Neither back nor an outside touch dismisses it, so only the close and sure handlers
            // do.
            setThemeDialog.setCancelable(false);
            setThemeDialog.setCanceledOnTouchOutside(false); // 点击外部不消失
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_set_theme_select, null);

            RadioGroup typeRadioGroup = contentView.findViewById(R.id.radio_group_type);
            RadioGroup ringRadioGroup = contentView.findViewById(R.id.radio_group_ring);
            RadioButton defaultType = contentView.findViewById(R.id.radio_type_default);
            ImageView closeButton = contentView.findViewById(R.id.btn_close);
            TextView sureButton = contentView.findViewById(R.id.btn_sure);
            View guideView = contentView.findViewById(R.id.guide_view);
            if (showGuide) {
                guideView.setVisibility(View.VISIBLE);
                SettingsUtils.setSetThemeGuideEnabled(false);
            } else {
                guideView.setVisibility(View.GONE);
            }
            View btnSureGuide = contentView.findViewById(R.id.btn_sure_guide);
            TextView guideTipsText = contentView.findViewById(R.id.guide_tips);
            guideTipsText.setText(Html.fromHtml("再点击一下，设置<font color=\"#F7800E\">来电秀</font>"));
            // 类型选择监听
            typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Choosing contacts requests the contacts permission group, then opens the
                    // contact picker with request code 64, which onActivityResult handles. A
                    // denial snaps the choice back to default.
                    if (checkedId == R.id.radio_type_contact) {
                        // 检查并申请通讯录权限
                        PermissionUtil.requestPermissionGroup(
                                Manifest.permission_group.CONTACTS,
                                ThemeDetailsActivity.this,
                                new PermissionUtil.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        // 跳转到联系人选择页面
                                        ContactSelectActivity.launch(ThemeDetailsActivity.this, true, 64);
                                    }

                                    @Override
                                    public void onDenied() {
                                        // 权限被拒绝，恢复到默认选项
                                        defaultType.setChecked(true);
                                    }
                                }
                        );
                    }
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                }
            });

            ringRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                }
            });

            // The sure buttons request all call-show permissions. On grant, the ring choice is
            // read and the theme is applied, or the permission list is opened if enabled
            // permissions are still missing. The dialog is dismissed whatever the permission
            // outcome.
            dialogClickListener = v -> {
                int id = v.getId();
                if (id == R.id.btn_sure || id == R.id.btn_sure_guide) {
                    // 来电秀权限申请
                    PermissionUtil.requestAllPermissions(
                            ThemeDetailsActivity.this,
                            new PermissionUtil.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // 获取选择的铃声类型
                                    isRingTheme = ringRadioGroup.getCheckedRadioButtonId() == R.id.radio_ring_theme;

                                    if (PermissionUtil.areEnabledPermissionsGranted()) {
                                        applyTheme(isRingTheme);
                                    } else {
                                        PermissionUtil.openPermissionList(ThemeDetailsActivity.this);
                                    }
                                }

                                @Override
                                public void onDenied() {
                                }
                            }
                    );

                    // Dismiss only while the window can still be dismissed; the reference is
                    // cleared either way.
                    if (!isFinishing() && !isDestroyed()) {
                        setThemeDialog.dismiss();
                    }
                    setThemeDialog = null;
                } else if (id == R.id.btn_close) {
                    if (!isFinishing() && !isDestroyed()) {
                        setThemeDialog.dismiss();
                    }
                    setThemeDialog = null;

                }
            };

            closeButton.setOnClickListener(dialogClickListener);
            sureButton.setOnClickListener(dialogClickListener);
            btnSureGuide.setOnClickListener(dialogClickListener);
            guideView.setOnClickListener(dialogClickListener);

            setThemeDialog.setContentView(contentView);
            // The contact guide opens when the dialog shows, but only while its setting is on and
            // the set-theme guide overlay is not visible this time; showing it turns the setting
            // off.
            setThemeDialog.setOnShowListener(dialog -> {
                if (SettingsUtils.isContactGuideEnabled()) {
                    if (!showGuide) {
                        ContactGuideDialog.show(this, contentView);
                        SettingsUtils.setContactGuideEnabled(false);
                    }
                }
            });
            // Makes the bottom sheet container transparent; getWindow must be non-null here.
            View bottomSheet = Objects.requireNonNull(setThemeDialog.getWindow()).findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackgroundResource(android.R.color.transparent);
        }
        if (!isFinishing() && !isDestroyed()) {
            setThemeDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSunbscribe(PreviewStateEvent event) {
    }

    /**
     * Runs on the main thread and branches on the message's what code. 16 shows success or failure
     * from the string data, 18 and 19 turn preview mode on and off, and 20, only while resumed,
     * bumps a stored counter and resets the set-show text on the current item unless its position
     * is marked in checkedStates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(EventMessage message) {
        if (message.getWhat() == 16) {
            if (TextUtils.equals(message.getData(), "true")) {
                SuccessfulSetupDialog.showDefault(this);
            } else {
                ToastUtil.show("主题设置失败，请重试");
            }
        } else if (message.getWhat() == 18) {
            isPreviewMode = true;
        } else if (message.getWhat() == 19) {
            isPreviewMode = false;
        } else if (message.getWhat() == 20) {
            if (!resumed) return;
            SettingsUtils.setEventCount(SettingsUtils.getEventCount() + 1);
            int currentPosition = layoutManager.findFirstVisibleItemPosition();
            Log.d(TAG, "count = " + SettingsUtils.getEventCount() + ", 0, " + checkedStates.get(currentPosition, false));
            if (SettingsUtils.getEventCount() >= 0 && !checkedStates.get(currentPosition, false)) {
                VideoItemView currentVideoItem = currentVideoItem();
                if (currentVideoItem != null) {
                    currentVideoItem.notifyAdjacentItems();
                    currentVideoItem.updateSetShowText(false);
                }
            }
        }
    }

    /**
     * Marks currentTheme as the call theme and clears the flag on every other index except the
     * visible one, raises the call count by one and reports action 2. The count label is rewritten
     * only when sDebugEnabled is off.
     */
    private void onCallShowSuccess() {
        SuccessfulSetupDialog.showDefault(this);
        dismissLoadingDelayed();
        // 标记当前主题为当前主题，其他主题标记为非当前主题
        currentTheme.setCurrentTheme(true);
        int callUseCount = currentTheme.getCallUseCount();
        currentTheme.setCallUseCount(++callUseCount);
        ((TemplatePresenter) presenter).reportAction(2, currentTheme.getId());

        int currentPosition = layoutManager.findFirstVisibleItemPosition();
        for (int i = 0; i < themeList.size(); i++) {
            if (i != currentPosition) {
                ThemeData themeData = themeList.get(i);
                themeData.setCurrentTheme(false);
            }
        }

        // 设置当前主题按钮状态
        VideoItemView currentVideoItem = currentVideoItem();
        if (currentVideoItem != null && !VideoItemView.sDebugEnabled) {
            currentVideoItem.notifyAdjacentItems();
            currentVideoItem.updateSetShowText(true);
            TextView tv_set_show = currentVideoItem.findViewById(R.id.view_video_item_set_show_preview);
            tv_set_show.setText(currentTheme.getCallUseCountText());
        }

        SettingsUtils.putBoolean("isFirstSetShow", false);

        reportVideoEvent("wallpager_video_phoneshow", "成功");
    }

    // 设置成功后的处理（带联系人）
    private void onCallShowSuccessWithPreview() {
        // Variant for chosen contacts. It shows success and raises the call count, but leaves the
        // current-theme flags unchanged, and it rewrites the count label even while sDebugEnabled
        // is set.
        SuccessfulSetupDialog.showDefault(this);
        dismissLoadingDelayed();
        int currentPosition = layoutManager.findFirstVisibleItemPosition();
        VideoItemView currentVideoItem = currentVideoItem();
        if (currentVideoItem != null) {
            currentVideoItem.notifyAdjacentItems();
            currentVideoItem.updateSetShowText(true);
        }
        SettingsUtils.putBoolean("isFirstSetShow", false);

        ((TemplatePresenter) presenter).reportAction(2, currentTheme.getId());
        // 更新使用次数
        if (currentTheme != null) {

            int callUseCount = currentTheme.getCallUseCount();
            currentTheme.setCallUseCount(++callUseCount);
            if (currentVideoItem != null) {
                TextView tv_set_show = currentVideoItem.findViewById(R.id.view_video_item_set_show_preview);
                tv_set_show.setText(currentTheme.getCallUseCountText());
            }
        }


        reportVideoEvent("wallpager_video_phoneshow", "成功");
    }


    /**
     * A null file fails at once. Otherwise the download is finished on a pool thread and its
     * result goes to onMediaLoaded.
     */
    private void applyThemeFile(File file, boolean isRingTheme) {
        if (file == null) {
            onThemeSetFailed();
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> loadMedia(isRingTheme));
    }

    private void loadMedia(boolean isRingTheme) {
        ThemeDownloader.finishVideoDownload(success -> onMediaLoaded(success), isRingTheme);
    }

    private void onMediaLoaded(boolean success) {
        if (success) {
            dismissLoadingDelayed();
            onCallShowSuccess();
        } else {
            onThemeSetFailed();
        }
    }

    // 处理主题设置失败
    private void onThemeSetFailed() {
        dismissLoadingDelayed();
        ToastUtil.show("主题设置失败，请重试");
    }

    private void preloadTheme(int position) {
        // 确保位置有效
        if (position < 0 || position >= themeList.size()) {
            return;
        }
        ThemeData theme = getThemeAt(position);
        if (theme == null) return;
    }

    private void prefetchTheme(int position) {
        ThemeData theme = getThemeAt(position);
        if (theme == null) return;
    }

    /**
     * Bounds-checked lookup that returns null for any index outside themeList, including -1 from
     * an empty layout.
     */
    @Nullable
    private ThemeData getThemeAt(int position) {
        if (position < 0 || position >= themeList.size()) return null;
        return themeList.get(position);
    }

    /**
     * The player is paused before the superclass call; resumed is cleared afterwards, so message
     * 20 is ignored until the next onResume.
     */
    @Override
    public void onPause() {
        playerView.pausePlayer();
        super.onPause();
        resumed = false;
    }

    /**
     * The details guide is posted after 200 ms, at most once per instance. The scroll guide is
     * posted after 1000 ms while autoPlay is off and its setting is on, and the runnable itself
     * turns that setting off.
     */
    @Override
    public void onResume() {
        RomPermissionManager.setActive(true);
        super.onResume();
        resumed = true;
        playerView.resumePlayback();
        if (showGuideOnResume && !isFinishing() && !isDestroyed()) {
            HandlerUtils.postDelayed(() -> showGuideTip(), 200L);
            showGuideOnResume = false;
        }
        if (!autoPlay && SettingsUtils.isScrollGuideEnabled() && !isFinishing() && !isDestroyed()) {
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScrollGuideDialog.show(ThemeDetailsActivity.this, findViewById(R.id.layout_root));
                    SettingsUtils.setScrollGuideEnabled(false);
                }
            }, 1000L);
        }
    }

    /**
     * Points at the call-show preview button when AppFlag is on and at the desktop button
     * otherwise. When the guide is dismissed, the same button on the current row is clicked.
     * Exceptions from showing the guide are printed and dropped.
     */
    private void showGuideTip() {
        if (isFinishing() || isDestroyed()) return;
        View targetView;
        if (AppFlag.isEnabled()) {
            targetView = findViewById(R.id.view_video_item_set_show_preview);
        } else {
            targetView = findViewById(R.id.view_video_item_set_wallpaper);
        }
        try {
            ThemeDetailsGuideDialog guidDialog = ThemeDetailsGuideDialog.show(this, targetView);
            if (guidDialog != null) {
                guidDialog.setOnDismissListener(() -> clickSetButton());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicks the button the guide pointed at on the visible row, if the row is laid out and
     * contains it.
     */
    private void clickSetButton() {
        if (isFinishing() || isDestroyed()) return;
        View itemView = currentItemView();
        if (AppFlag.isEnabled()) {

            if (itemView != null && itemView.findViewById(R.id.view_video_item_set_show_preview) != null) {
                Optional.ofNullable((View) itemView.findViewById(R.id.view_video_item_set_show_preview))
                        .ifPresent((com.annimon.stream.function.Consumer<View>) View::performClick);
            }
        } else {
            if (itemView != null && itemView.findViewById(R.id.view_video_item_set_wallpaper) != null) {
                Optional.ofNullable((View) itemView.findViewById(R.id.view_video_item_set_wallpaper))
                        .ifPresent((com.annimon.stream.function.Consumer<View>) View::performClick);
            }
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.getInt(SAVE_INSTANCE_STATE_KEY, -1);
    }

    /**
     * Beyond the superclass state, only savedPosition is written.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_INSTANCE_STATE_KEY, savedPosition);
    }

    /**
     * Registers with EventBus; onDestroy unregisters after the superclass teardown.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    /**
     * The presenter is a TemplatePresenter; the success handlers cast presenter to that type to
     * report actions.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createTemplatePresenter();
    }


    protected TemplatePresenter createTemplatePresenter() {
        return new TemplatePresenter(this, this);
    }


    @Override
    public Context getContext() {
        return this;
    }

    /**
     * These TemplateView callbacks do nothing; this screen shows and hides its own loading
     * dialogs.
     */
    @Override
    public void onLoadStart() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailed() {

    }

    /**
     * Releases the player, drops the loader listener registered in initData and destroys each ad
     * controller before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        SettingsUtils.setInThemeDetails(false);
        // 清理所有资源，避免内存泄漏
        playerView.releasePlayer();

        if (themeLoader != null) {
            themeLoader.removeListener(getClass().getSimpleName());
        }

        if (settingAd != null) {

            settingAd.destroy();
            settingAd = null;
        }
        if (detailsAd != null) {

            detailsAd.destroy();
            detailsAd = null;
        }
        if (backAd != null) {

            backAd.destroy();
            backAd = null;
        }


        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Draws 0 to 9 and shows the back ad for draws up to 3, which is 4 in 10 presses, when it
        // is not the first back, showBackAd is set and the ad exists; any other case finishes with
        // the result.
        int i = new Random().nextInt(10);
        if (!isFirstBack && showBackAd && backAd != null && i <= 3) {
            // 展示返回广告

            backAd.show();
        } else {
            finishWithResult();
        }
    }

    /**
     * Destroys any previous back ad and prepares a config without a banner container.
     */
    private void reloadBackAd() {
        if (backAd != null) {

            backAd.destroy();
            backAd = null;
        }

        AdContainerConfig config = new AdContainerConfig();
        config.setBannerContainer((ViewGroup) null);
    }

    /**
     * Called when the setting ad closes, fails to load or fails to show. It replays the action in
     * pendingAction so the user's tap still takes effect. pendingAction is not reset here.
     */
    private void restoreAfterAd() {
        adapter.setItemStates(checkedStates);
        VideoItemView currentVideoItem = currentVideoItem();
        if (currentVideoItem != null) {
            currentVideoItem.notifyAdjacentItems();
            currentVideoItem.updateSetShowText(true);
        }

        if (pendingAction == SOURCE_CALL) {
            setCallShow();
        } else if (pendingAction == SOURCE_LOCK) {
            setLockScreen();
        } else if (pendingAction == SOURCE_WALLPAPER) {
            setWallpaper();
        }
    }

    /**
     * Replaces any earlier setting ad, then loads one for the given id. It is shown as soon as it
     * loads, and the title text goes into the toast shown with it.
     */
    private void loadAd(String id, String title) {
        if (settingAd != null) {

            settingAd.destroy();
            settingAd = null;
        }

        AdContainerConfig config = new AdContainerConfig();

        settingAd = new AdController(this, id, config, new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "onAdLoaded");
                settingAd.show();
                // 展示设置壁纸广告

            }

            @Override
            public void onAdFailed(String msg) {
                // 广告加载失败
                Log.e(TAG, "onAdFailed");

                restoreAfterAd();
            }

            @Override
            public void onAdClicked() {
                // 广告点击了
                Log.e(TAG, "onAdClicked");
                layoutManager.findFirstVisibleItemPosition();
            }

            @Override
            public void onAdShowed() {
                // 广告展示成功
                Log.e(TAG, "onAdShowed");

                layoutManager.findFirstVisibleItemPosition();

                ToastUtil.showLong(title + "设置中\n倒计时结束前请勿退出");
            }

            @Override
            public void onAdShowFailed() {
                // 广告展示失败
                Log.e(TAG, "onAdShowFailed");

                restoreAfterAd();
            }

            @Override
            public void onAdClosed() {

                Log.e(TAG, "onAdClosed");

                restoreAfterAd();
            }
        });
        settingAd.load();
    }

    /**
     * Clears the first-back setting, then returns RESULT_OK with data1 set to the visible index
     * counted without ads. On an ad page, data1 is left out.
     */
    private void finishWithResult() {
        if (isFirstBack) {
            SettingsUtils.putBoolean("isFirstBackThemeDetail", false);
        }
        Intent result = new Intent();
        int currentPosition = layoutManager.findFirstVisibleItemPosition();
        if (!isCurrentAd() && themeList != null) {
            result.putExtra("data1", toNonAdIndex(currentPosition));

        }
        setResult(RESULT_OK, result);
        finish();
    }

    // 把列表中的位置换算成不含广告的位置
    private int toNonAdIndex(int currentPosition) {
        int index = -1, pos = -1;
        for (ThemeData themeData : themeList) {

            if (!themeData.isAd()) {
                index++;
            }
            pos++;
            if (pos == currentPosition) {
                break;
            }
        }
        return Math.max(0, index);
    }

    /**
     * An empty or unlaid-out pager counts as not an ad.
     */
    private boolean isCurrentAd() {


        ThemeData currentTheme = getThemeAt(layoutManager.findFirstVisibleItemPosition());
        if (currentTheme == null) {
            return false;
        }
        return currentTheme.isDetailsAd();
    }

    /**
     * Does nothing for an empty title; otherwise it looks up the title view on the visible row.
     */
    private void showAdTitle(String title) {

        if (TextUtils.isEmpty(title)) return;
        Optional.ofNullable((TextView) currentItemView().findViewById(R.id.item_advertisement_title))
                .ifPresent(titleView -> {
                    setAdTitle(title, titleView);
                });
    }

    private static void setAdTitle(String title, TextView titleView) {

        titleView.setText(title);
    }


    /**
     * Keeps the details ad while isAdShowing reports it matches the visible entry. Otherwise it
     * destroys the ad and empties the visible row's ad container.
     */
    private void dismissAd() {
        if (detailsAd == null) return;
        if (isAdShowing()) return;
        detailsAd.destroy();
        clearAdContainer();


        detailsAd = null;
    }

    private void clearAdContainer() {

        Optional.ofNullable((View) currentItemView().findViewById(R.id.item_advertisement_container))
                .ifPresent(container -> {
                    clearViewChildren(container);
                });
    }

    /**
     * container must be a ViewGroup.
     */
    @SensorsDataInstrumented
    private static void clearViewChildren(View container) {

        ((ViewGroup) container).removeAllViews();
        SensorsDataAutoTrackHelper.trackViewOnClick(container);
    }

    /**
     * Compares the visible entry's advertisement redirect id with the details ad's position id. A
     * missing entry, advertisement or redirect id gives a fallback value instead of an exception.
     */
    private boolean isAdShowing() {
        if (detailsAd == null) return false;
        return Objects.equals(
                Optional.ofNullable(getCurrentTheme())
                        .map((Function<ThemeData, Advertisement>) ThemeData::getAdvertisement)
                        .map((Function<Advertisement, String>) Advertisement::getRedirectId)
                        .orElse(""),
                detailsAd.getPositionId());
    }

    /**
     * 壁纸设置结果回调
     */
    @Override
    public void onSetWallpaperResult(boolean success) {
        // Handling is moved to the main thread before any view or dialog is touched.
        Log.e(TAG, "onSetWallpaperResult, success = " + success);
        // 回到主线程处理
        HandlerUtils.runInMainThread(() -> onWallpaperResult(success));

    }

    /**
     * Routes to the same success and failure handlers that onActivityResult uses.
     */
    private void onWallpaperResult(boolean success) {
        if (success) { // 设置成功
            onWallpaperSetSuccess();
        } else {
            onSetWallpaperFailed();
        }
    }

}
