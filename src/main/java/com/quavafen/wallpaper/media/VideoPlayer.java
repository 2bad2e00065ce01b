/*
 * Common base for the ExoPlayer and ijkplayer back-ends. Callers store a data source and an
 * optional size listener here, then drive playback through prepare, start, pause, stop, reset and
 * release. Subclasses read dataSource in prepare, report video sizes through sizeListener and keep
 * the prepared flag up to date.
 */
package com.quavafen.wallpaper.media;

import android.view.Surface;
import android.view.SurfaceHolder;

public abstract class VideoPlayer {

    public interface SizeChangeListener {
        void onVideoSizeChanged(int width, int height);
    }

    protected SizeChangeListener sizeListener;

    protected String dataSource;

    protected boolean prepared = false;

    public void setDataSource(String path) {
        this.dataSource = path;
    }

    public void setSizeListener(SizeChangeListener listener) {
        this.sizeListener = listener;
    }

    public abstract void setVolume(float left, float right);

    public abstract void prepare();

    public abstract void stop();

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setSurface(Surface surface);

    public abstract boolean isPlaying();

    public abstract boolean isPrepared();

    public abstract long getDuration();

    public abstract void start();

    public abstract void reset();

    public abstract void pause();

    public abstract void release();
}
