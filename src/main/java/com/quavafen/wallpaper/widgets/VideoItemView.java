/*
 * Drives one theme-detail page: it binds a ThemeData and a position, switches between a normal
 * layout and a call-preview layout, forwards taps to a VideoPlayerView and redraws the like count.
 * bind and onDetachedFromWindow reset preview and playing, then setPreviewState swaps the two
 * groups' visibility and rewrites ConstraintSet links. setPreview also asks the VideoAdapter to
 * refresh every other row and posts EventBus events. Player callbacks carry an index, which is
 * compared with position so that only this page reacts. The static isMute flag is shared by all
 * instances and is read by the player whenever it starts or resumes. Delayed Runnables posted
 * through HandlerUtils fill in usage counts and bring back the set-show button.
 */
package com.quavafen.wallpaper.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.statistics.EventTracker;
import com.quavafen.stepaward.business.utils.DensityUtils;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.stepaward.business.widgets.BaseConstraintLayout;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.adapter.VideoAdapter;
import com.quavafen.wallpaper.dialog.guide.ThemeDetailsGuideDialog;
import com.quavafen.wallpaper.utils.ThemeSettingManager;
import com.xmiles.sceneadsdk.event.EventMessage;
import com.xmiles.sceneadsdk.event.PreviewStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class VideoItemView extends BaseConstraintLayout {

    /**
     * Tags this class's EventBus events; it is derived from the simple class name, so every
     * instance posts the same value.
     */
    public static final int tagHash = VideoItemView.class.getSimpleName().hashCode();

    // 是否为首页推荐视频模式
    private boolean homeMode;

    public static boolean sDebugEnabled = false;

    private ImageView answerIcon;
    private Group callGroup;
    private Group authorGroup;
    private TextView lockText;
    private TextView wallpaperText;
    private TextView showPreviewText;
    private TextView likeText;
    private ImageView coverView;
    private LottieAnimationView likeAnimView;
    private ImageView voiceSwitch;
    private TextView setShowText;
    /**
     * The bound item; null until bind runs, and updateSetShowText and setPreviewState (when anim
     * is true) read it without a null check.
     */
    private ThemeData themeData;
    private LoadingView loadingView;
    /**
     * True while the call-preview layout is shown; bind and onDetachedFromWindow put it back to
     * false.
     */
    private boolean preview;
    /**
     * Flipped by each tap on the video area; true means the last tap paused the player, so the
     * next tap resumes it.
     */
    private boolean playing;
    /**
     * Adapter position of this page, matched against the index in player callbacks and used to
     * split the adapter refresh ranges.
     */
    private int position;
    private TranslateAnimation arrowAnimation;

    private View placeholderView;
    private View bottomBaseLine;
    private GestureDetector gestureDetector;
    private VideoPlayerView playerView;
    private VideoAdapter videoAdapter;
    /**
     * Static, so a change made from one page affects every page and the next play or resume in
     * VideoPlayerView.
     */
    public static boolean isMute;
    /**
     * Posted 3000 ms after scheduleAutoHide; it runs showSetShowButton, which fades the set-show
     * button back in.
     */
    private Runnable hideButtonRunnable = this::showSetShowButton;
    /**
     * Runs 5000 ms after attach and replaces the placeholder labels set in onAttachedToWindow with
     * usage-count texts; it does nothing if no theme is bound.
     */
    private Runnable useCountRunnable = new Runnable() {
        @Override
        public void run() {
            if (themeData == null) {
                return;
            }
            VideoItemView.this.lockText.setText(themeData.getLockUseCountText());
            VideoItemView.this.wallpaperText.setText(themeData.getDesktopUseCountText());
            VideoItemView.this.showPreviewText.setText(themeData.getCallUseCountText());
        }
    };

    private String detailTitle = "视频详情页";

    public boolean isPreview() {
        return preview;
    }

    public static void setIsMute(boolean isMute) {
        VideoItemView.isMute = isMute;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_theme_detail;
    }

    public VideoItemView(Context context) {
        super(context);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVideoAdapter(VideoAdapter videoAdapter) {
        this.videoAdapter = videoAdapter;
    }

    public static boolean isMute() {
        return isMute;
    }

    // 切换静音状态
    public void toggleMute() {
        // Changes only the flag; the icon needs updateVoiceIcon, and the player picks the value up
        // on its next play or resume or through its own setIsMute.
        isMute = !isMute;
    }

    // 根据静音状态设置不同的图标
    public void updateVoiceIcon() {
        voiceSwitch.setImageResource(isMute ? R.drawable.ic_view_video_item_voice_close : R.drawable.ic_view_video_item_voice_open);
    }

    /**
     * Entering preview with both a theme and a player clears playing and resumes the player as a
     * user action, so a video paused by tapping plays again behind the preview.
     */
    public void setPreview(boolean preview) {
        this.preview = preview;
        if (preview && playerView != null && themeData != null) {
            playing = false;
            playerView.resumeByUser();
        }

        // videoAdapter must already be set, because it is dereferenced here without a check.
        videoAdapter.hideSetShowButtons();
        notifyAdjacentItems();
        // Passes !preview as anim, so only leaving preview can reach refreshSetShowButton; with
        // preview false, that path cancels the auto-hide and shows the button at once.
        setPreviewState(!preview);
        // Subscribers get tagHash and whether preview has just ended.
        EventBus.getDefault().post(new PreviewStateEvent(tagHash, !preview));
        // Posts message code 18 when entering preview and 19 when leaving it.
        EventBus.getDefault().post(new EventMessage(preview ? 18 : 19));
    }

    /**
     * The video-area id, reached from onSingleTapConfirmed, toggles play and pause and is ignored
     * for picture themes; the preview-button id toggles preview. Other registered ids have no
     * branch here.
     */
    @Override
    public void onClick(int id) {
        if (id == R.id.view_video_item_video_parent) {
            if (themeData != null && themeData.getType() == ThemeData.TYPE_PICTURE) {
                return;
            }
            if (playerView != null && themeData != null) {
                if (playing) {
                    playerView.resumeByUser();
                } else {
                    playerView.pauseByUser();
                }
                // Trace: playing starts false, so the first tap calls pauseByUser and sets playing
                // to true; the second tap calls resumeByUser and sets it back to false.
                playing = !playing;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("video_name", themeData.getTemplateName());
                    jsonObject.put("video_id", themeData.getId());
                    // The logged state is taken from playing after the flip; any JSON error is
                    // caught and printed, so tracking never blocks the toggle.
                    jsonObject.put("video_state", playing ? "暂停" : "展示");
                    EventTracker.track("wallpager_video", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.view_video_item_set_show_preview) {
            if (preview) {
                setPreview(false);
            } else {
                setPreview(true);
            }
        }
    }

    /**
     * Replaces any listener already set on playerView. Rendering start hides the cover that
     * onAttachedToWindow made visible; buffering start and end show and hide loadingView, and each
     * applies only when the reported index equals position.
     */
    public void setPlayerView(VideoPlayerView playerView) {
        this.playerView = playerView;
        this.playerView.setOnVideoStateListener(new VideoPlayerView.VideoStateListener() {
            @Override
            public void onRenderingStart(int index) {
                if (index == position) {
                    if (coverView != null) {
                        coverView.setVisibility(INVISIBLE);
                    }
                }
            }

            @Override
            public void onBufferingStart(int index) {
                if (index == position) {
                    loadingView.showLoading("视频缓冲中...");
                }
            }

            @Override
            public void onBufferingEnd(int index) {
                if (index == position) {
                    loadingView.hideLoading();
                }
            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }
        });
    }

    /**
     * Refreshes every adapter row except this one, in up to two ranges. Example: count 5 and
     * position 2 give rows 0–1 (headCount 2) and rows 3–4 (tailCount 5 - 3 = 2). At position 0 the
     * head range is skipped, and at the last position the tail range is skipped.
     */
    public void notifyAdjacentItems() {
        if (videoAdapter != null) {
            int count = videoAdapter.getItemCount();
            int headCount = position - 0;
            if (headCount > 0) {
                videoAdapter.notifyItemRangeChanged(0, headCount);
            }
            int tailCount = count - (position + 1);
            if (tailCount > 0) {
                videoAdapter.notifyItemRangeChanged(position + 1, tailCount);
            }
        }
    }

    /**
     * The layout is rebuilt only when callGroup visibility disagrees with preview, so repeated
     * calls in the same state leave the constraints alone. themeData must be non-null when anim is
     * true, because it is read after that block.
     */
    public void setPreviewState(boolean anim) {
        if (callGroup.getVisibility() != (preview ? VISIBLE : GONE)) {
            // 显示隐藏节点
            callGroup.setVisibility(preview ? VISIBLE : GONE);
            authorGroup.setVisibility(preview ? GONE : VISIBLE);

            // With AppFlag enabled or in preview, the lock and wallpaper buttons are hidden and
            // the like button is anchored above showPreviewText; otherwise it is anchored above
            // lockText, which is visible again.
            if (AppFlag.isEnabled() || preview) {
                lockText.setVisibility(View.GONE);
                wallpaperText.setVisibility(View.GONE);

                ConstraintSet set1 = new ConstraintSet();
                set1.clone(this);
                // The left anchor is cleared first, so only the end and bottom links place the
                // like button.
                set1.clear(likeText.getId(), ConstraintSet.LEFT);
                set1.connect(likeText.getId(), ConstraintSet.END, showPreviewText.getId(), ConstraintSet.END);
                set1.connect(likeText.getId(), ConstraintSet.BOTTOM, showPreviewText.getId(), ConstraintSet.TOP);
                set1.applyTo(this);
            } else {
                lockText.setVisibility(View.VISIBLE);
                wallpaperText.setVisibility(View.VISIBLE);

                ConstraintSet set1 = new ConstraintSet();
                set1.clone(this);
                set1.clear(likeText.getId(), ConstraintSet.LEFT);
                set1.connect(likeText.getId(), ConstraintSet.END, showPreviewText.getId(), ConstraintSet.END);
                set1.connect(likeText.getId(), ConstraintSet.BOTTOM, lockText.getId(), ConstraintSet.TOP);
                set1.applyTo(this);
            }

            // Second pass on the constraints just applied: in preview setShowText gains a
            // zero-margin left link to the parent, and outside preview that link is removed.
            ConstraintSet set = new ConstraintSet();
            set.clone(this);
            if (preview) {
                set.connect(setShowText.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
            } else {
                set.clear(setShowText.getId(), ConstraintSet.LEFT);
            }
            set.applyTo(this);

            // The arrow on the answer icon animates only while the preview layout is visible.
            if (preview) {
                startArrowAnimation();
            } else {
                stopArrowAnimation();
            }
        }

        if (anim && !themeData.isShowSetShowBtn()) {
            refreshSetShowButton();
        }

    }

    /**
     * The label depends only on themeData.isCurrentTheme(), so a theme must be bound before this
     * call.
     */
    public void updateSetShowText(boolean isChecked) {
        setShowText.setText(themeData.isCurrentTheme() ? "当前主题" : "设为来电秀");
    }

    /**
     * In preview, hides the button and brings it back after 3000 ms; outside preview, removes the
     * pending runnable and shows the button immediately.
     */
    private void refreshSetShowButton() {
        if (preview) {
            setShowText.setVisibility(GONE);
            scheduleAutoHide();
        } else {
            cancelAutoHide();
        }
    }

    /**
     * Resets preview and playing before setPreviewState, so a recycled page that was left in
     * preview rebuilds its normal layout. With anim false, the set-show button logic is skipped.
     */
    public void bind(ThemeData themeData, int pos) {
        this.position = pos;
        preview = false;
        playing = false;
        this.themeData = themeData;
        setPreviewState(false);
        // Picture themes hide the mute switch; other types and a null theme show it.
        if (themeData != null && themeData.getType() == ThemeData.TYPE_PICTURE) {
            voiceSwitch.setVisibility(GONE);
        } else {
            voiceSwitch.setVisibility(VISIBLE);
        }

        // preview was reset to false above, so setShowText ends up visible after every bind.
        if (preview) {
            if (this.themeData.isShowSetShowBtn()) {
                setShowText.setVisibility(VISIBLE);
            } else {
                setShowText.setVisibility(GONE);
            }
        } else {
            setShowText.setVisibility(VISIBLE);
        }
    }

    private void scheduleAutoHide() {
        HandlerUtils.postDelayed(hideButtonRunnable, 3000L);
    }

    private void cancelAutoHide() {
        HandlerUtils.removeCallbacks(hideButtonRunnable);
        setShowText.setVisibility(VISIBLE);
    }

    /**
     * Calls ThemeSettingManager.likeTheme without checking the current state, then redraws the
     * like label and icon from themeData; the animation plays only if the theme is liked
     * afterwards.
     */
    public void refreshLikeState() {
        if (themeData != null) {
            ThemeSettingManager.likeTheme(themeData);
            TextView view = findViewById(R.id.view_video_item_like);
            int id = themeData.isLike() ? R.drawable.ic_video_like_sel : R.drawable.ic_video_like_nor;
            view.setText(themeData.getLikeCountText());
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, id, 0, 0);
            if (themeData.isLike()) {
                playLikeAnimation();
            }
        }
    }

    /**
     * Reloads the Lottie asset and image folder on every call, plays it, and adds a one-shot
     * listener that removes itself and hides the view when the animation ends. SettingsUtils is
     * notified even when likeAnimView is null.
     */
    public void playLikeAnimation() {
        SettingsUtils.onLikeAnimationStart();
        if (likeAnimView != null) {
            likeAnimView.setAnimation("lottie/like_anim.json");
            likeAnimView.setImageAssetsFolder("lottie/likeanim");
            likeAnimView.setVisibility(VISIBLE);
            likeAnimView.playAnimation();
            likeAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animation.removeListener(this);
                    likeAnimView.setVisibility(GONE);
                }
            });
        }
    }

    /**
     * Fades setShowText in over 300 ms; when the fade ends, it marks themeData so that later
     * setPreviewState calls with anim true skip refreshSetShowButton.
     */
    private void showSetShowButton() {
        setShowText.setVisibility(VISIBLE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                themeData.setShowSetShowBtn(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setShowText.startAnimation(alphaAnimation);
    }

    /**
     * Built once and reused: the answer icon moves 100 px up over 200 ms with acceleration, then
     * reverses, repeating until stopArrowAnimation cancels it.
     */
    private void startArrowAnimation() {
        if (arrowAnimation == null) {
            arrowAnimation = new TranslateAnimation(0, 0, 0, -100);
            arrowAnimation.setInterpolator(new AccelerateInterpolator());
            arrowAnimation.setDuration(200);
            arrowAnimation.setRepeatCount(Animation.INFINITE);
            arrowAnimation.setRepeatMode(Animation.REVERSE);
        }
        answerIcon.startAnimation(arrowAnimation);
    }

    @Override
    public void initView(Context context, AttributeSet attrs) {
        // Touches on the video area go through this detector: a confirmed single tap becomes
        // onClick on the video-parent id, and a double tap likes the theme.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                VideoItemView.this.onClick(R.id.view_video_item_video_parent);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Unlike refreshLikeState, likeTheme is called only when the theme is not yet
                // liked, so a double tap never removes a like.
                if (themeData != null) {
                    if (!themeData.isLike()) {
                        ThemeSettingManager.likeTheme(themeData);
                    }
                    TextView view = findViewById(R.id.view_video_item_like);
                    int id = themeData.isLike() ? R.drawable.ic_video_like_sel : R.drawable.ic_video_like_nor;
                    view.setText(themeData.getLikeCountText());
                    view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, id, 0, 0);
                    if (themeData.isLike()) {
                        playLikeAnimation();
                    }
                }
                return super.onDoubleTap(e);
            }
        });

        View view = findViewById(R.id.view_video_item_video_parent);
        view.setClickable(true);
        view.setFocusable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View viewTouched, MotionEvent event) {
                // The detector's return value decides whether this touch is consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });
        likeText = findViewById(R.id.view_video_item_like);
        lockText = findViewById(R.id.view_video_item_set_lock);
        showPreviewText = findViewById(R.id.view_video_item_set_show_preview);
        wallpaperText = findViewById(R.id.view_video_item_set_wallpaper);
        likeAnimView = findViewById(R.id.view_video_item_like_anim);
        voiceSwitch = findViewById(R.id.view_video_item_voice_switch);
        coverView = findViewById(R.id.view_video_item_cover);
        callGroup = findViewById(R.id.view_video_item_call_group);
        authorGroup = findViewById(R.id.view_video_item_author_group);
        setShowText = findViewById(R.id.view_video_item_set_show);
        // Registers the preview, hangup and answer ids through the base class's
        // setOnClickListener(int).
        setOnClickListener(R.id.view_video_item_set_show_preview);
        setOnClickListener(R.id.view_video_item_hangup);
        setOnClickListener(R.id.view_video_item_answer);
        answerIcon = findViewById(R.id.view_video_item_answer);
        bottomBaseLine = findViewById(R.id.bottom_base_line);
        loadingView = findViewById(R.id.loading_view);
        // Initial hide under AppFlag; setPreviewState applies the same rule again whenever the
        // layout is rebuilt.
        if (AppFlag.isEnabled()) {
            lockText.setVisibility(View.GONE);
            wallpaperText.setVisibility(View.GONE);
        }
    }

    /**
     * The cover stays visible until the player reports rendering start for this position. The
     * labels get placeholder texts, and useCountRunnable is posted 5000 ms later unless the guide
     * dialog should be shown.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
        lockText.setText("设锁屏");
        wallpaperText.setText("设桌面");
        showPreviewText.setText("设铃声");

        if (!ThemeDetailsGuideDialog.shouldShow()) {
            HandlerUtils.postDelayed(useCountRunnable, 5000L);
        }
    }

    /**
     * Stops the arrow and resets to the non-preview layout before removing useCountRunnable, so a
     * reattached page starts in its normal state.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopArrowAnimation();

        preview = false;
        playing = false;
        setPreviewState(false);

        HandlerUtils.removeCallbacks(useCountRunnable);

        super.onDetachedFromWindow();
    }

    /**
     * Acts only once the animation exists; cancel stops it and clearAnimation detaches it from the
     * icon.
     */
    private void stopArrowAnimation() {
        if (arrowAnimation != null) {
            arrowAnimation.cancel();
            answerIcon.clearAnimation();
        }
    }


    /**
     * Switches to the home-feed layout: hides the back and mute buttons and sets a 34 dp bottom
     * margin on the baseline. requestLayout makes the new margin take effect.
     */
    public void applyHomeLayout() {
        this.detailTitle = "首页-推荐";
        homeMode = true;
        findViewById(R.id.view_video_item_back).setVisibility(View.GONE);
        voiceSwitch.setVisibility(View.GONE); // 隐藏静音按钮
        ConstraintLayout.LayoutParams baseLineParams = (ConstraintLayout.LayoutParams) bottomBaseLine.getLayoutParams();
        baseLineParams.bottomMargin = DensityUtils.dp2px(bottomBaseLine.getContext(), 34);
        bottomBaseLine.requestLayout();
    }
}
