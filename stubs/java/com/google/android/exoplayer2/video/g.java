// Stand-in for ExoPlayer 2.x's VideoListener (shrunk name g): a = onVideoSizeChanged.
package com.google.android.exoplayer2.video;

public interface g {
    void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
}
