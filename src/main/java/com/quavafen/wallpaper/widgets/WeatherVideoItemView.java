/*
 * A single video list item that holds its theme and adapter position and turns touches on the
 * video area into gestures. bind stores the theme and position and clears the playing and loaded
 * flags, and detaching clears those flags again. initView attaches a gesture detector to the video
 * parent. A double tap posts an EventBus message, and a confirmed single tap is routed to onClick
 * with the parent's id. Player callbacks update the buffering spinner and the cover only when
 * their position matches this item.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.widgets.BaseConstraintLayout;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.adapter.VideoAdapter;
import com.xmiles.sceneadsdk.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class WeatherVideoItemView extends BaseConstraintLayout {
    /**
     * Derived from the class's simple name, so it differs from the info view's TAG_ID.
     */
    public static final int TAG_ID = WeatherVideoItemView.class.getSimpleName().hashCode();
    private boolean playing;
    private ThemeData themeData;
    private ImageView coverView;
    private boolean loaded;
    private GestureDetector gestureDetector;
    private VideoPlayerView playerView;
    public static boolean sStaticFlag = false;
    private VideoAdapter videoAdapter;
    private String pageName = "视频详情页";
    private View unusedView;
    private boolean unusedFlag;
    private View parentView;
    private LottieAnimationView likeAnimView;
    private LoadingView loadingView;
    private int position;
    /**
     * Static, so the mute state is shared by every item, and toggleMute on one item flips it for
     * all of them.
     */
    public static boolean isMuted = false;
    private ImageView previewImage;

    public static void setIsMute(boolean isMute) {
        isMuted = isMute;
    }

    public static boolean isMute() {
        return isMuted;
    }

    public void toggleMute() {
        isMuted = !isMuted;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_weather_theme_detail;
    }

    public void setVideoAdapter(VideoAdapter videoAdapter) {
        this.videoAdapter = videoAdapter;
    }

    public WeatherVideoItemView(Context context) {
        super(context);
    }

    public WeatherVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(int id) {
    }

    /**
     * One listener serves whichever item is playing. The position comparisons below limit its
     * effects to the item being shown.
     */
    public void setPlayerView(VideoPlayerView view) {
        playerView = view;
        playerView.setOnVideoStateListener(new VideoPlayerView.VideoStateListener() {
            @Override
            public void onBufferingStart(int position) {
                if (position == WeatherVideoItemView.this.position) {
                    loadingView.showLoading("视频缓冲中...");
                }
            }

            @Override
            public void onBufferingEnd(int position) {
                if (position == WeatherVideoItemView.this.position) {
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
                // The cover stays visible until the first frame of this item's video renders.
                if (position == WeatherVideoItemView.this.position && coverView != null) {
                    coverView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Notifies every item but the current one. With 10 items and position 3, that is items 0–2,
     * then 6 items from 4.
     */
    public void refreshItems() {
        if (videoAdapter != null) {
            int count = videoAdapter.getItemCount();
            int range = position - 0;
            if (range > 0) {
                videoAdapter.notifyItemRangeChanged(0, range);
            }
            // For the last item, afterItems is 0. With 10 items and position 9, only the range 0–8
            // is notified.
            int afterItems = count - (position + 1);
            if (afterItems > 0) {
                videoAdapter.notifyItemRangeChanged(position + 1, afterItems);
            }
        }
    }

    /**
     * Recycled views reset their flags here so that state from the previous item does not carry
     * over.
     */
    public void bind(ThemeData themeData, int position) {
        this.position = position;
        this.playing = false;
        this.loaded = false;
        this.themeData = themeData;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both flags are cleared on detach as well as on bind, so a reattached view starts out not
        // playing and not loaded.
        resetState();
        playing = false;
        loaded = false;
        super.onDetachedFromWindow();
    }


    private void resetState() {
    }

    public void release() {
    }

    @Override
    public void initView(Context context, AttributeSet attrs) {
        // onSingleTapConfirmed fires only after the double-tap timeout passes with no second tap,
        // so a double tap never also triggers the single-tap path.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Code 30 is posted on every double tap. The return value is the base listener's
                // result.
                EventBus.getDefault().post(new EventMessage(30));
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                WeatherVideoItemView.this.onClick(R.id.view_video_item_video_parent);
                return true;
            }
        });
        coverView = (ImageView) findViewById(R.id.view_video_item_cover);
        View parent = findViewById(R.id.view_video_item_video_parent);
        // Making the parent clickable lets its own touch handling take the down event when the
        // listener returns false. This keeps later events arriving so the detector can finish
        // recognising taps.
        parent.setClickable(true);
        parent.setFocusable(true);
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        loadingView = (LoadingView) findViewById(R.id.loading_view);
    }
}
