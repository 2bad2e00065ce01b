/*
 * Shows an incoming-call style screen that plays a video on a surface or shows a still image, with
 * reject and accept buttons. setContent picks the mode; in video mode it only builds the
 * VideoPlayer, and playback starts from the surface callbacks: surfaceChanged resets the player,
 * binds it to the surface and prepares the stored source, while surfaceDestroyed stops it.
 * Detaching from the window releases the player. Button presses reach the UserActionListener when
 * the finger is lifted.
 */
package com.quavafen.wallpaper.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.imageloader.ImageLoaderManager;
import com.quavafen.wallpaper.imageloader.ImageRequest;
import com.quavafen.wallpaper.media.CallSurfaceView;
import com.quavafen.wallpaper.media.MediaFactory;
import com.quavafen.wallpaper.media.VideoPlayer;

public class LockScreenVideoView extends FrameLayout implements SurfaceHolder.Callback,
        View.OnTouchListener {
    private static final String TAG = "LockScreenVideoView";

    /**
     * Type values for setContent: TYPE_VIDEO uses the surface and player, and any other value
     * takes the image path; the surface callbacks act only when the type is TYPE_VIDEO.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;

    private CallSurfaceView surfaceView;
    private ImageView wallpaperView;
    private UserActionListener userActionListener;
    private int type = TYPE_VIDEO;
    private VideoPlayer videoPlayer;
    private String videoSource;
    /**
     * Stored by setSurfaceSize and handed to the player's setVolume, both when a player is built
     * and whenever the size is set while one exists.
     */
    private float surfaceWidth = 0;
    private float surfaceHeight = 0;
    private TranslateAnimation slideAnimation;
    private ObjectAnimator animator;
    private AudioManager audioManager;

    public LockScreenVideoView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LockScreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LockScreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow");
        // Frees the player once the view leaves the window; a later setContent or surfaceChanged
        // builds a new one.
        releaseVideo();
    }

    private void initView() {
        // Inflating with a null parent and then adding the view gives it FrameLayout's default
        // params, which match the parent in both directions.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.lockscreen_video_view, null));
        surfaceView = findViewById(R.id.surface_view);
        // Registering this view as the holder callback lets the surface lifecycle start and stop
        // playback.
        surfaceView.getHolder().addCallback(this);
        wallpaperView = findViewById(R.id.iv_wallpaper);
        findViewById(R.id.btn_reject).setOnTouchListener(this);
        findViewById(R.id.btn_accept).setOnTouchListener(this);
    }

    private void initPlayer() {
        // Releasing first means that calling initPlayer again never leaves an earlier player
        // running alongside the new one.
        releaseVideo();
        videoPlayer = MediaFactory.createDefault(getContext());
        videoPlayer.setVolume(surfaceWidth, surfaceHeight);
        videoPlayer.setSizeListener(new VideoPlayer.SizeChangeListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                surfaceView.scaleToFit(width, height);
            }
        });
    }

    public void setOnUserActionListener(UserActionListener listener) {
        userActionListener = listener;
    }

    /**
     * In video mode this makes the surface visible and builds the player, but nothing plays until
     * surfaceChanged binds the surface. In image mode the URL is loaded into the image view.
     */
    public void setContent(int type, String url) {
        videoSource = url;
        this.type = type;
        if (this.type == TYPE_VIDEO) {
            surfaceView.setVisibility(View.VISIBLE);
            initPlayer();
        } else {
            wallpaperView.setVisibility(View.VISIBLE);
            ImageRequest request;
            // A null or empty URL falls back to the bundled default background drawable.
            if (!TextUtils.isEmpty(videoSource)) {
                request = new ImageRequest.Builder().setUrl(videoSource).build();
            } else {
                request = new ImageRequest.Builder()
                        .setResourceId(R.drawable.call_show_bg_default)
                        .build();
            }
            ImageLoaderManager.getInstance().getDefaultLoader().display(wallpaperView, request,
                    getContext().getApplicationContext());
        }
    }

    /**
     * Only stores the value; it takes effect on the next playVideo or surfaceChanged.
     */
    public void setVideoSource(String url) {
        videoSource = url;
    }

    /**
     * Only stores the mode; views are not changed, but the surface callbacks read it.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Does nothing until a player exists; otherwise it applies the stored source and calls
     * prepare.
     */
    public void playVideo() {
        if (videoPlayer != null) {
            videoPlayer.setDataSource(videoSource);
            videoPlayer.prepare();
        }
    }

    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        if (videoPlayer != null) {
            videoPlayer.setVolume(surfaceWidth, surfaceHeight);
        }
    }

    /**
     * Stops the player but keeps it, so surfaceChanged can reset and reuse it when the surface
     * returns.
     */
    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }

    /**
     * Clearing the field makes later calls no-ops and lets initPlayer or surfaceChanged build a
     * fresh player.
     */
    public void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        Log.d(TAG, "surfaceChanged");
        if (type == TYPE_VIDEO) {
            if (videoPlayer == null) {
                initPlayer();
            }
            videoPlayer.reset();
            videoPlayer.setDisplay(surfaceHolder);
            playVideo();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "surfaceDestroyed");
        if (type == TYPE_VIDEO) {
            pauseVideo();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the lift is acted on; down and move events return false untouched.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        int viewId = view.getId();
        if (viewId == R.id.btn_reject) {
            Log.i("ccb", "reject");
            if (userActionListener != null) {
                userActionListener.onReject();
            }
        } else if (viewId == R.id.btn_accept) {
            Log.i("ccb", "accept");
            if (userActionListener != null) {
                userActionListener.onAccept();
            }
        }
        // Returning false lets the button handle the event itself. The listener is called only
        // when the finger is lifted, so one press calls it once.
        return false;
    }

    private void reserved() {
    }

    /**
     * Receives the button taps: onReject for the reject button and onAccept for the accept button.
     */
    public interface UserActionListener {
        void onReject();

        void onAccept();
    }
}
