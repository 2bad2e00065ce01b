// Stand-in for ExoPlayer 2.x's VideoListener: onVideoSizeChanged.
package com.google.android.exoplayer2.video;

public interface VideoListener {
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
}
