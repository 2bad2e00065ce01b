/*
 * Overlays the detail controls for one theme in a video list and switches them between a normal
 * mode and a preview mode. bindTheme stores the theme and adapter position and fills the labels.
 * setPreview flips the mode, rebuilds the constraints, starts or stops the answer-button bounce
 * and posts EventBus events. Player callbacks that carry this view's position drive the buffering
 * spinner and hide the cover once frames render. Two runnables are posted on a shared handler, a
 * delayed reveal of the set button and a delayed use-count refresh, and both are removed on
 * detach. Many methods use the views found in initView without null checks.
 */
package com.quavafen.wallpaper.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.preference.AppFlag;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.stepaward.business.widgets.BaseConstraintLayout;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.adapter.VideoAdapter;
import com.quavafen.wallpaper.dialog.guide.ThemeDetailsGuideDialog;
import com.quavafen.wallpaper.utils.ThemeSettingManager;
import com.xmiles.sceneadsdk.event.EventMessage;
import com.xmiles.sceneadsdk.event.PreviewStateEvent;

import org.greenrobot.eventbus.EventBus;

public class WeatherVideoInfoView extends BaseConstraintLayout {
    /**
     * Derived from the class's simple name, this identifies the sender in PreviewStateEvent.
     */
    public static final int TAG_ID = WeatherVideoInfoView.class.getSimpleName().hashCode();
    /**
     * postHide schedules this to fade the set button back in 3 seconds after scheduleHide hides
     * it.
     */
    private Runnable hideRunnable = () -> showSetButton();
    private boolean previewing;
    private ThemeData themeData;
    private TextView likeView;
    private LottieAnimationView likeAnimView;
    private ImageView coverView;
    private VideoPlayerView playerView;
    private Group callGroup;
    private Group authorGroup;
    private TextView showSetView;
    private VideoAdapter videoAdapter;
    public static boolean sStaticFlag = false;
    private TextView lockView, wallpaperView, showPreviewView;
    /**
     * Replaces the default labels written in onAttachedToWindow with the theme's use counts. It
     * does nothing if no theme is bound yet.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (themeData == null) {
                return;
            }
            lockView.setText(themeData.getLockUseCountText());
            wallpaperView.setText(themeData.getDesktopUseCountText());
            showPreviewView.setText(themeData.getCallUseCountText());
        }
    };
    private TranslateAnimation translateAnimation;
    private ImageView answerView;
    private LoadingView loadingView;
    /**
     * The adapter position of the bound item. Player callbacks report a position and are ignored
     * unless it equals this value.
     */
    private int position;
    /**
     * Static, so the mute state is shared by every instance, and toggleMute on one view flips it
     * for all of them.
     */
    public static boolean isMuted = false;
    private ImageView voiceSwitchView;

    public static void setIsMute(boolean isMute) {
        isMuted = isMute;
    }

    public static boolean isMute() {
        return isMuted;
    }

    public void toggleMute() {
        isMuted = !isMuted;
    }

    public boolean isPreview() {
        return previewing;
    }

    @Override
    public int getLayoutId() {
        return R.layout.weather_theme_detail;
    }

    public void setVideoAdapter(VideoAdapter videoAdapter) {
        this.videoAdapter = videoAdapter;
    }

    public WeatherVideoInfoView(Context context) {
        super(context);
    }

    public WeatherVideoInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherVideoInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The player is resumed only when entering preview with both a player and a theme present.
     * videoAdapter is used unchecked, so setVideoAdapter must be called first.
     */
    public void setPreview(boolean preview) {
        this.previewing = preview;
        if (preview && playerView != null && themeData != null) {
            playerView.resumeByUser();
        }
        videoAdapter.hideSetShowButtons();
        // Leaving preview passes true here, which lets setPreviewState schedule the set-button
        // hide.
        setPreviewState(!preview);
        EventBus.getDefault().post(new PreviewStateEvent(TAG_ID, !preview));
        // Code 18 is posted when entering preview and 19 when leaving it.
        EventBus.getDefault().post(new EventMessage(preview ? 18 : 19));
    }

    @Override
    public void onClick(int id) {
        // Only the preview button's id toggles the mode here.
        if (id == R.id.view_video_item_set_show_preview) {
            if (previewing) {
                setPreview(false);
            } else {
                setPreview(true);
            }
        }
    }

    public void setPlayerView(VideoPlayerView view) {
        playerView = view;
        playerView.setOnVideoStateListener(new VideoPlayerView.VideoStateListener() {
            @Override
            public void onBufferingStart(int position) {
                // A single listener receives events for whichever item is playing, so the position
                // check keeps other items' buffering from showing this spinner.
                if (position == WeatherVideoInfoView.this.position) {
                    loadingView.showLoading("视频缓冲中...");
                }
            }

            @Override
            public void onBufferingEnd(int position) {
                if (position == WeatherVideoInfoView.this.position) {
                    loadingView.hideLoading();
                }
            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRenderingStart(int position) {
                // The cover is hidden on the first rendered frame and shown again in
                // onAttachedToWindow.
                if (position == WeatherVideoInfoView.this.position && coverView != null) {
                    coverView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Refreshes every item except the one at this position. For example, with 10 items and
     * position 3, it notifies items 0–2 and then 6 items starting at 4.
     */
    public void refreshItems() {
        if (videoAdapter != null) {
            int count = videoAdapter.getItemCount();
            int range = position - 0;
            if (range > 0) {
                videoAdapter.notifyItemRangeChanged(0, range);
            }
            // For the last item there is nothing after it. With 10 items and position 9,
            // afterItems is 0 and only items 0–8 are notified.
            int afterItems = count - (position + 1);
            if (afterItems > 0) {
                videoAdapter.notifyItemRangeChanged(position + 1, afterItems);
            }
        }
    }

    /**
     * The layout is rebuilt only when callGroup's visibility disagrees with previewing, so
     * repeated calls in the same mode skip that work. They can still reach the hide scheduling at
     * the end.
     */
    public void setPreviewState(boolean delay) {
        if (callGroup.getVisibility() != (previewing ? View.VISIBLE : View.GONE)) {
            callGroup.setVisibility(previewing ? View.VISIBLE : View.GONE);
            authorGroup.setVisibility(previewing ? View.GONE : View.VISIBLE);
            // Outside preview, with the flag off, the lock and wallpaper buttons are shown and the
            // like button sits above lockView. Otherwise those buttons are removed and the like
            // button sits above showPreviewView. Both branches align its end with showPreviewView.
            if (!AppFlag.isEnabled() && !previewing) {
                lockView.setVisibility(View.VISIBLE);
                wallpaperView.setVisibility(View.VISIBLE);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(this);
                constraintSet.clear(likeView.getId(), ConstraintSet.LEFT);
                constraintSet.connect(likeView.getId(), ConstraintSet.END, showPreviewView.getId(), ConstraintSet.END);
                constraintSet.connect(likeView.getId(), ConstraintSet.BOTTOM, lockView.getId(), ConstraintSet.TOP);
                constraintSet.applyTo(this);
            } else {
                lockView.setVisibility(View.GONE);
                wallpaperView.setVisibility(View.GONE);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(this);
                constraintSet.clear(likeView.getId(), ConstraintSet.LEFT);
                constraintSet.connect(likeView.getId(), ConstraintSet.END, showPreviewView.getId(), ConstraintSet.END);
                constraintSet.connect(likeView.getId(), ConstraintSet.BOTTOM, showPreviewView.getId(), ConstraintSet.TOP);
                constraintSet.applyTo(this);
            }


            // This set is cloned after the first one has been applied, so it starts from the
            // updated layout. The id 0 passed to connect is the parent.
            ConstraintSet set = new ConstraintSet();
            set.clone(this);
            if (previewing) {
                set.connect(showSetView.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT, 0);
            } else {
                set.clear(showSetView.getId(), ConstraintSet.LEFT);
            }


            set.applyTo(this);
            // The answer button bounces only in preview and stops when preview ends.
            if (previewing) {
                startAnswerAnimation();
            } else {
                stopAnimations();
            }
        }
        // themeData is read unchecked here, so a theme must be bound. Once showSetButton has
        // completed for a theme, its flag is true and no further hides are scheduled.
        if (!themeData.isShowSetShowBtn() && delay) {
            scheduleHide();
        }
    }

    public void updateSetText(boolean animated) {
        // The label depends on whether the bound theme is the current one.
        showSetView.setText(themeData.isCurrentTheme() ? "当前主题" : "设为来电秀");
    }

    /**
     * In preview the set button is hidden now and revealed after the delay. Outside preview any
     * pending reveal is dropped and the button is shown at once.
     */
    private void scheduleHide() {
        if (previewing) {
            showSetView.setVisibility(GONE);
            postHide();
        } else {
            cancelHide();
        }
    }

    /**
     * Rebinding a recycled view resets it to the non-preview mode for the new position.
     */
    public void bindTheme(ThemeData themeData, int position) {
        this.position = position;
        this.previewing = false;
        this.themeData = themeData;
        likeView.setText(themeData.getLikeCountText());

        if (previewing) {
            if (themeData.isShowSetShowBtn()) {
                showSetView.setVisibility(VISIBLE);
            } else {
                showSetView.setVisibility(GONE);
            }
        } else {
            showSetView.setVisibility(VISIBLE);
        }

        ((TextView) findViewById(R.id.view_video_item_author)).setText(themeData.getTemplateName());

        ((TextView) findViewById(R.id.view_video_item_origin)).setText(themeData.getAuthor());

        // The like icon goes in the top compound-drawable slot, above the count text.
        int sourceRes = themeData.isLike() ? R.drawable.ic_video_like_sel : R.drawable.ic_video_like_nor;
        ((TextView) findViewById(R.id.view_video_item_like)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, sourceRes, 0, 0);
        updateSetText(false);

    }

    private void postHide() {
        HandlerUtils.postDelayed(hideRunnable, 3000L);
    }

    /**
     * Removing the pending runnable first stops a later fade-in from running after the button has
     * been shown here.
     */
    private void cancelHide() {
        HandlerUtils.removeCallbacks(hideRunnable);
        showSetView.setVisibility(View.VISIBLE);
    }

    /**
     * likeTheme updates the theme, and the icon and count are then read back from it, so the UI
     * reflects whatever likeTheme changed. The animation plays only when the theme ends up liked.
     */
    public void refreshLike() {
        if (themeData != null) {
            ThemeSettingManager.likeTheme(themeData);
            TextView likeView = (TextView) findViewById(R.id.view_video_item_like);
            int sourceRes = themeData.isLike() ? R.drawable.ic_video_like_sel : R.drawable.ic_video_like_nor;
            likeView.setText(themeData.getLikeCountText());
            likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, sourceRes, 0, 0);
            if (themeData.isLike()) {
                playLikeAnimation();
            }
        }

    }

    /**
     * The Lottie view is shown for the run and hidden again by the end listener.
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
                    likeAnimView.setVisibility(GONE);
                }
            });
        }
    }


    /**
     * Fades the button in over 300 ms once. When the fade ends it sets the theme's flag, which
     * stops setPreviewState from scheduling further hides.
     */
    private void showSetButton() {
        showSetView.setVisibility(VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0F, 1F);
        animation.setDuration(300L);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        showSetView.startAnimation(animation);
    }

    /**
     * Created once and reused. It moves the view 100 px up and back every 200 ms, repeating until
     * stopAnimations cancels it.
     */
    private void startAnswerAnimation() {
        if (translateAnimation == null) {
            translateAnimation = new TranslateAnimation(0F, 0F, 0F, -100F);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            translateAnimation.setDuration(200L);
            translateAnimation.setRepeatCount(Animation.INFINITE);
            translateAnimation.setRepeatMode(Animation.REVERSE);
        }
        answerView.startAnimation(translateAnimation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Showing the cover again hides stale video until onRenderingStart fires for this
        // position.
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
        lockView.setText("设锁屏");
        wallpaperView.setText("设桌面");
        showPreviewView.setText("设铃声");
        // The count refresh is posted only when the guide dialog is not due to show. It fires 5
        // seconds after attach.
        if (!ThemeDetailsGuideDialog.shouldShow()) {
            HandlerUtils.postDelayed(refreshRunnable, 5000L);
        }
    }

    /**
     * Clears preview, the pending set-button hide and the pending count refresh so that nothing
     * runs against a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopAnimations();
        previewing = false;
        cancelHide();
        HandlerUtils.removeCallbacks(refreshRunnable);
        super.onDetachedFromWindow();
    }

    private void stopAnimations() {
        // There is nothing to cancel if preview never started the bounce.
        if (translateAnimation != null) {
            translateAnimation.cancel();
            answerView.clearAnimation();
        }
    }

    public void release() {
    }

    /**
     * Runs the view lookups that other methods depend on. When AppFlag is enabled, it also hides
     * the lock and wallpaper buttons, matching the condition in setPreviewState.
     */
    @Override
    public void initView(Context context, AttributeSet attrs) {
        likeView = (TextView) findViewById(R.id.view_video_item_like);
        lockView = (TextView) findViewById(R.id.view_video_item_set_lock);
        showPreviewView = (TextView) findViewById(R.id.view_video_item_set_show_preview);
        wallpaperView = (TextView) findViewById(R.id.view_video_item_set_wallpaper);
        likeAnimView = findViewById(R.id.view_video_item_like_anim);
        voiceSwitchView = findViewById(R.id.view_video_item_voice_switch);
        coverView = (ImageView) findViewById(R.id.view_video_item_cover);
        callGroup = (Group) findViewById(R.id.view_video_item_call_group);
        authorGroup = (Group) findViewById(R.id.view_video_item_author_group);
        showSetView = (TextView) findViewById(R.id.view_video_item_set_show);
        setOnClickListener(R.id.view_video_item_set_show_preview);
        setOnClickListener(R.id.view_video_item_hangup);
        setOnClickListener(R.id.view_video_item_answer);
        answerView = (ImageView) findViewById(R.id.view_video_item_answer);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        if (AppFlag.isEnabled()) {
            lockView.setVisibility(View.GONE);
            wallpaperView.setVisibility(View.GONE);
        }
        if (themeData != null) {
            likeView.setText(themeData.getLikeCountText());
        }
    }
}
