// Stand-in for ExoPlayer 2.x's SimpleExoPlayer, handing playback on to android.media.MediaPlayer:
// addVideoListener, setVolume, prepare, setPlayWhenReady, stop, setVideoSurfaceHolder,
// setVideoSurface, getDuration, release.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer {
    /** C.TIME_UNSET: no duration known yet. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final MediaPlayer player = new MediaPlayer();
    private final List<VideoListener> videoListeners = new ArrayList<>();
    private boolean playWhenReady;
    private boolean prepared;

    SimpleExoPlayer(Context context) {
        this.context = context;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (VideoListener listener : videoListeners) {
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        });
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        prepared = false;
        player.reset();
        try {
            player.setDataSource(context, mediaSource.getUri());
            player.prepareAsync();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open " + mediaSource.getUri(), e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                player.start();
            } else if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    public void stop() {
        if (prepared) {
            player.stop();
            prepared = false;
        }
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setVideoSurface(Surface surface) {
        player.setSurface(surface);
    }

    public long getDuration() {
        return prepared ? player.getDuration() : TIME_UNSET;
    }

    public void release() {
        prepared = false;
        player.release();
    }
}
