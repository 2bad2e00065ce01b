// Stand-in for ExoPlayer 2.x's SimpleExoPlayer (shrunk name ac), handing playback on to
// android.media.MediaPlayer: a(g) = addVideoListener, a(float) = setVolume, a(source) = prepare,
// b(boolean) = setPlayWhenReady, s_ = stop, a(SurfaceHolder) = setVideoSurfaceHolder,
// b(Surface) = setVideoSurface, F = getDuration, C = release.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.n;
import com.google.android.exoplayer2.video.g;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ac {
    /** C.TIME_UNSET: no duration known yet. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final MediaPlayer player = new MediaPlayer();
    private final List<g> videoListeners = new ArrayList<>();
    private boolean playWhenReady;
    private boolean prepared;

    ac(Context context) {
        this.context = context;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (g listener : videoListeners) {
                listener.a(width, height, 0, 1f);
            }
        });
    }

    public void a(g listener) {
        videoListeners.add(listener);
    }

    public void a(float volume) {
        player.setVolume(volume, volume);
    }

    public void a(n mediaSource) {
        prepared = false;
        player.reset();
        try {
            player.setDataSource(context, mediaSource.getUri());
            player.prepareAsync();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open " + mediaSource.getUri(), e);
        }
    }

    public void b(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                player.start();
            } else if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    public void s_() {
        if (prepared) {
            player.stop();
            prepared = false;
        }
    }

    public void a(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void b(Surface surface) {
        player.setSurface(surface);
    }

    public long F() {
        return prepared ? player.getDuration() : TIME_UNSET;
    }

    public void C() {
        prepared = false;
        player.release();
    }
}
