package com.quavafen.wallpaper.media;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.ac;
import com.google.android.exoplayer2.j;
import com.google.android.exoplayer2.upstream.n;
import com.google.android.exoplayer2.util.af;
import com.google.android.exoplayer2.video.g;

public class ExoVideoPlayer extends VideoPlayer {

    private Context context;
    private ac player;

    public ExoVideoPlayer(Context context) {
        this.context = context;
        player = j.a(context);
        // Only width and height are forwarded; rotation and pixel ratio are dropped.
        player.a(new g() {
            @Override
            public void a(int width, int height, int unappliedRotationDegrees
                    , float pixelWidthHeightRatio) {
                if (sizeListener != null) {
                    sizeListener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.a(leftVolume);
    }

    /**
     * setDataSource must be called first.
     */
    @Override
    public void prepare() {
        n factory = new n(
                context,
                af.a(context, context.getPackageName())
        );

        com.google.android.exoplayer2.source.n.c mediaFactory = new com.google.android.exoplayer2.source.n.c(factory);
        com.google.android.exoplayer2.source.n videoSource = mediaFactory.a(Uri.parse(dataSource));

        player.a(videoSource);
        player.b(true);
        prepared = true;
    }

    @Override
    public void stop() {
        player.s_();
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.a(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        player.b(surface);
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public long getDuration() {
        // 0 only when there is no player.
        if (player != null) {
            return player.F();
        } else {
            return 0;
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.b(true);
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void pause() {
        if (player != null) {
            player.b(false);
        }
    }

    @Override
    public void release() {
        player.C();
        // After release, the prepared flag is cleared.
        prepared = false;
    }
}
