/*
 * VideoPlayer backed by ijkplayer's IjkMediaPlayer. prepare passes the data source to the player
 * and prepares it asynchronously with looping on. When preparation finishes, the prepared listener
 * marks the player prepared and starts playback, so start before that point does nothing.
 * Video-size changes go to the base class's size listener, reset returns the player to idle, and
 * release frees it.
 */
package com.quavafen.wallpaper.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoPlayer extends VideoPlayer {

    private Context context;
    private AbstractMediaPlayer player;

    public IjkVideoPlayer(Context context) {
        this.context = context;
        player = new IjkMediaPlayer();
        // Field initializers run before the constructor body, so preparedListener is already set
        // when it is registered here.
        player.setOnPreparedListener(preparedListener);
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height
                    , int sarNum, int sarDen) {
                if (sizeListener != null) {
                    sizeListener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void prepare() {
        // A null or empty data source skips preparation, so prepared stays false and start() has
        // no effect.
        if (TextUtils.isEmpty(dataSource)) {
            return;
        }
        try {
            this.player.setDataSource(this.dataSource);
            this.player.prepareAsync();
            // With looping on, the clip restarts from the beginning each time it ends.
            this.player.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        // stop runs only while the player is playing, so a paused player is left as it is.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        } else {
            return 0;
        }
    }

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mediaPlayer) {
            // prepared is set here, once asynchronous preparation completes, not in prepare()
            // itself.
            prepared = true;
            if (player != null) {
                player.start();
            }
        }
    };

    @Override
    public void start() {
        if (player != null && isPrepared()) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void reset() {
        // A playing player is stopped first and then reset to idle; after this, setDataSource and
        // prepare must be called again before playback.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            prepared = false;
        }
    }
}
