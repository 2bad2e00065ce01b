/*
 * VideoPlayer backed by ExoPlayer. The constructor creates the player and passes its video-size
 * changes to the base class's size listener. prepare builds an extractor media source from the
 * stored data source string and sets the player to start as soon as it is ready. start and pause
 * only toggle play-when-ready, and release frees the player.
 */
package com.quavafen.wallpaper.media;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

public class ExoVideoPlayer extends VideoPlayer {

    private Context context;
    private SimpleExoPlayer player;

    public ExoVideoPlayer(Context context) {
        this.context = context;
        player = ExoPlayerFactory.newSimpleInstance(context);
        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees
                    , float pixelWidthHeightRatio) {
                if (sizeListener != null) {
                    sizeListener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume);
    }

    @Override
    public void prepare() {
        // The user agent is built from the app's package name and goes with requests made through
        // this data source factory.
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(
                context,
                Util.getUserAgent(context, context.getPackageName())
        );

        com.google.android.exoplayer2.source.ExtractorMediaSource.Factory mediaFactory = new com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(factory);
        // An extractor source plays single progressive files such as MP4, not adaptive HLS or DASH
        // streams.
        com.google.android.exoplayer2.source.ExtractorMediaSource videoSource = mediaFactory.createMediaSource(Uri.parse(dataSource));

        player.prepare(videoSource);
        player.setPlayWhenReady(true);
        // prepared becomes true as soon as preparation is issued, not when ExoPlayer reports that
        // it is ready.
        prepared = true;
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setVideoSurfaceHolder(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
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
        if (player != null) {
            return player.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void pause() {
        if (player != null) {
            // Turning play-when-ready off keeps the loaded media and position, so start resumes
            // from the same point.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void release() {
        // A released ExoPlayer cannot be used again; playing again needs a new ExoVideoPlayer.
        player.release();
        prepared = false;
    }
}
