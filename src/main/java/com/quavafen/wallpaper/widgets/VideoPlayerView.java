/*
 * Wraps an IjkMediaPlayer that renders into a TextureView and plays a theme's looping video:
 * either the template source or one weather variant chosen by index. Each play call resets the
 * player, applies VideoItemView's static mute flag, sets the data source and prepares
 * asynchronously. onPrepared then runs the load callback, honours any pending pause and shows the
 * texture and masks. Two flags govern pausing: userPaused makes the automatic pause and resume
 * calls return early, and paused is remembered so a video that finishes preparing while paused
 * stays paused. Info events go to a VideoStateListener tagged with weatherIndex.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.RomUtils;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.net.bean.wallpaper.WeatherWallPaper;
import com.quavafen.stepaward.business.utils.UrlResolver;
import com.quavafen.stepaward.business.widgets.BaseConstraintLayout;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.media.CallTextureView;
import com.quavafen.wallpaper.utils.AudioFocusUtil;

import java.util.List;
import java.util.Objects;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayerView extends BaseConstraintLayout {

    private static final String TAG = "VideoPlayerView";

    /**
     * Runs after preparation, and also when setting up the data source throws.
     */
    private Runnable loadCompleteCallback;
    /**
     * Created in initView; most methods use it without a null check, so initView must have run
     * first.
     */
    private AbstractMediaPlayer mediaPlayer;
    private CallTextureView textureView;
    private ImageView playButton;
    /**
     * Owned here: created when the SurfaceTexture becomes available and released when it is
     * destroyed.
     */
    private Surface surface;
    /**
     * The last requested pause state, checked in onPrepared.
     */
    private boolean paused;
    private ThemeData themeData;
    private int pendingIndex;
    /**
     * Set by playTemplateAt and playWeatherTemplate, reported with every info event and used by
     * isPlayingWeather; playTemplate leaves it unchanged.
     */
    private int weatherIndex;
    // 是否允许展示蒙层
    private boolean maskVisible = true;
    // 用户主动暂停视频播放
    private boolean userPaused;
    private View topMask;
    private View bottomMask;
    private VideoStateListener stateListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_player;
    }

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the volume to 0 or 1 on both channels.
     */
    public void setIsMute(boolean isMute) {
        if (isMute) {
            mediaPlayer.setVolume(0, 0);
        } else {
            mediaPlayer.setVolume(1, 1);
        }
    }

    /**
     * True only when the given theme equals the last one played and the player is playing right
     * now.
     */
    public boolean isPlayingTheme(ThemeData themeData) {
        return Objects.equals(themeData, this.themeData) && mediaPlayer != null && mediaPlayer
                .isPlaying();
    }

    /**
     * Compares with the weather entry at weatherIndex; the list must be non-null and the index in
     * range, or get throws.
     */
    public boolean isPlayingWeather(WeatherWallPaper weatherWallPaper) {
        return this.themeData != null && Objects
                .equals(weatherWallPaper, this.themeData.getWeatherWallPapers().get(weatherIndex)) && mediaPlayer != null && mediaPlayer
                .isPlaying();
    }

    /**
     * An empty source returns right after storing themeData and leaves any current playback
     * running. Otherwise the masks are hidden, and onPrepared shows them again when maskVisible is
     * true.
     */
    public void playTemplate(ThemeData themeData) {
        this.themeData = themeData;
        String templateSource = themeData.getTemplateSource();
        if (TextUtils.isEmpty(templateSource)) {
            return;
        }

        keepScreenOn();
        templateSource = UrlResolver.resolve(templateSource);

        mediaPlayer.reset();
        setIsMute(VideoItemView.isMute());
        try {
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(templateSource));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // The load callback runs on failure as well as after preparation.
            runLoadCallback();
        }
        bottomMask.setVisibility(GONE);
        topMask.setVisibility(GONE);
    }

    /**
     * Same steps as playTemplate, but it records index and leaves the masks as they are; with an
     * empty source nothing else happens.
     */
    public void playTemplateAt(ThemeData themeData, int index) {
        this.themeData = themeData;
        this.weatherIndex = index;
        String templateSource = themeData.getTemplateSource();
        // templateSource 存在的话，直接播放主题视频
        if (!TextUtils.isEmpty(templateSource)) {
            keepScreenOn();
            templateSource = UrlResolver.resolve(templateSource);

            mediaPlayer.reset();
            setIsMute(VideoItemView.isMute());
            try {
                mediaPlayer.setLooping(true);
                mediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(templateSource));
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                runLoadCallback();
            }
        }
    }

    /**
     * get throws if index is outside the weather list; an empty URL returns before the player is
     * touched.
     */
    public void playWeatherTemplate(ThemeData themeData, int index) {
        this.themeData = themeData;
        this.weatherIndex = index;
        List<WeatherWallPaper> weatherWallPapers = themeData.getWeatherWallPapers();
        WeatherWallPaper weatherWallPaper = weatherWallPapers.get(index);
        String weatherTemplateUrl = weatherWallPaper.getWeatherTemplateUrl();

        if (TextUtils.isEmpty(weatherTemplateUrl)) {
            return;
        }

        keepScreenOn();
        weatherTemplateUrl = UrlResolver.resolve(weatherTemplateUrl);

        mediaPlayer.reset();
        setIsMute(VideoItemView.isMute());
        try {
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(weatherTemplateUrl));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            runLoadCallback();
        }
    }

    public void stopPlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
    }

    /**
     * Does nothing while userPaused is set; otherwise it sets paused, so a video that is still
     * preparing is paused in onPrepared.
     */
    public void pausePlayback() {
        if (userPaused) {
            return;
        }
        paused = true;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void setPauseBtnVisible(boolean visible) {
        playButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Sets userPaused so the automatic pause and resume calls return early until resumeByUser,
     * shows the play button and notifies onPause.
     */
    public void pauseByUser() {
        userPaused = true;
        playButton.setVisibility(VISIBLE);
        paused = true;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (stateListener != null) {
            stateListener.onPause();
        }
    }

    /**
     * Clears paused, then starts only a player that exists and is not playing. Starting also
     * restores full texture alpha, which onSurfaceTextureDestroyed sets to 0, and reapplies the
     * mute flag.
     */
    public void resumePlayback() {
        if (userPaused) {
            return;
        }
        paused = false;
        if (mediaPlayer == null || mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.start();
        textureView.setAlpha(1f);
        setIsMute(VideoItemView.isMute());
        keepScreenOn();
    }

    /**
     * userPaused is cleared first; otherwise resumePlayback would return without starting.
     */
    public void resumeByUser() {
        userPaused = false;
        playButton.setVisibility(GONE);
        resumePlayback();
        if (stateListener != null) {
            stateListener.onResume();
        }
    }

    public void setMaskVisible(boolean maskVisible) {
        this.maskVisible = maskVisible;
    }

    @Override
    public void initView(Context context, AttributeSet attrs) {
        textureView = findViewById(R.id.video_player_textureview);
        playButton = findViewById(R.id.btn_play);
        topMask = findViewById(R.id.view_mask_top);
        bottomMask = findViewById(R.id.view_mask_bottom);

        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener((IMediaPlayer mp, int width, int height, int sar_num, int sar_den) -> {
            VideoPlayerView.this.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
        });

        textureView.setSurfaceTextureListener(getSurfaceTextureListener());
        mediaPlayer.setOnPreparedListener((IMediaPlayer mp) -> {
            VideoPlayerView.this.onPrepared(mp);
        });

        // 设置渲染事件回调
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Returns false for every info code after forwarding rendering start and buffering
                // start and end, each with weatherIndex.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    Log.d(TAG, "onRenderingStart");
                    if (stateListener != null) {
                        stateListener.onRenderingStart(weatherIndex);
                    }
                } else if (what == AbstractMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    Log.d(TAG, "onBufferingStart");
                    if (stateListener != null) {
                        stateListener.onBufferingStart(weatherIndex);
                    }
                } else if (what == AbstractMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    Log.d(TAG, "onBufferingEnd");
                    if (stateListener != null) {
                        stateListener.onBufferingEnd(weatherIndex);
                    }
                }

                return false;
            }
        });
    }

    private void onVideoSizeChanged(IMediaPlayer mediaPlayer, int videoWidth, int videoHeight,
                                    int sarNum, int sarDen) {
        applyCenterCrop(videoWidth, videoHeight);
    }

    private void onPrepared(IMediaPlayer mediaPlayer) {
        runLoadCallback();
        // A pause requested before preparation finished is applied here.
        if (paused) {
            mediaPlayer.pause();
        }

        // On Huawei ROMs, opacity is restored after 50 ms; elsewhere it is restored at once. The
        // masks follow after 150 ms when allowed.
        if (RomUtils.isHuawei()) {
            textureView.postDelayed(this::showTextureOpaque, 50);
        } else {
            textureView.setAlpha(1f);
        }
        // 延迟显示顶部底部蒙版
        if (maskVisible) {
            textureView.postDelayed(this::showMasks, 150);
        }
    }

    private void showTextureOpaque() {
        textureView.setAlpha(1f);
    }

    private void showMasks() {
        bottomMask.setVisibility(VISIBLE);
        topMask.setVisibility(VISIBLE);
    }

    private void runLoadCallback() {
        if (loadCompleteCallback != null) {
            loadCompleteCallback.run();
        }
    }

    /**
     * 设置视频准备完成或加载失败时的回调
     */
    public void setLoadCompleteListener(Runnable runnable) {
        loadCompleteCallback = runnable;
    }

    private TextureView.SurfaceTextureListener getSurfaceTextureListener() {
        return new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                try {
                    surface = new Surface(surfaceTexture);
                    mediaPlayer.setSurface(surface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                textureView.setAlpha(0f);
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        };
    }

    /**
     * Stops and then releases the native player; the same instance stays in mediaPlayer.
     */
    public void releasePlayer() {
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    /**
     * Same steps as pausePlayback.
     */
    public void pausePlayer() {
        if (userPaused) {
            return;
        }
        paused = true;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Unlike pausePlayback, it always pauses and sets userPaused to the given value.
     */
    public void pauseWithFlag(boolean userPaused) {
        this.userPaused = userPaused;
        paused = true;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Stores the negation: true clears userPaused and resumes, while false sets userPaused, so
     * resumePlayback returns at once.
     */
    public void setUserPauseState(boolean userPauseState) {
        this.userPaused = !userPauseState;
        resumePlayback();
    }

    /**
     * 对视频进行缩放，保持比例，充满 VideoPlayer
     */
    private void applyCenterCrop(double videoWidth, double videoHeight) {
        // TextureView的宽高
        int width = textureView.getWidth();
        int height = textureView.getHeight();

        // 中心点
        int cx = width / 2;
        int cy = height / 2;

        Matrix mMatrix = new Matrix();
        double sx = width * 1.0f / videoWidth;
        double sy = height * 1.0f / videoHeight;
        double max = Math.max(sx, sy);
        // Example: view 1080x1920 and video 1920x1080 give sx 0.5625, sy about 1.778 and max
        // 1.778, so the x scale is about 3.16 and the y scale 1, both around the centre. The
        // stretched 1080-wide frame becomes about 3413x1920, restoring 16:9 and cropping the
        // sides.
        mMatrix.setScale((float) (max / sx), (float) (max / sy), cx, cy);
        textureView.setTransform(mMatrix);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Requests audio focus through AudioFocusUtil; each play path and resumePlayback call it.
     */
    private void keepScreenOn() {
        AudioFocusUtil.requestFocus();
    }

    @Override
    public void onClick(int id) {

    }

    /**
     * Returns 0 when there is no player.
     */
    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public void setOnVideoStateListener(VideoStateListener l) {
        this.stateListener = l;
    }

    /**
     * Every index argument is the player's weatherIndex at the time of the event.
     */
    public interface VideoStateListener {
        void onRenderingStart(int index);

        void onBufferingStart(int index);

        void onBufferingEnd(int index);

        void onResume();

        void onPause();
    }
}
