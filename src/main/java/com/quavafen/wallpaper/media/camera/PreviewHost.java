/*
 * Callbacks a screen provides to the preview code: its activity and controller, the preview size,
 * each frame's bytes, and start and stop notices.
 */
package com.quavafen.wallpaper.media.camera;

import android.app.Activity;

public interface PreviewHost {

    Activity getActivity();
    PreviewController getPreviewController();
    void onPreviewSizeChanged(int width, int height);
    void onFrameAvailable(byte[] data);
    void onPreviewStarted();
    void onPreviewStopped();

}
