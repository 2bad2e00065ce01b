/*
 * Base for preview strategies: it takes the host's controller, leaves view creation and recorder
 * setup to subclasses, and passes each frame size on to the preview view.
 */
package com.quavafen.wallpaper.media.camera;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.View;

public abstract class CameraPreview {

	private static final String TAG = "f";
	protected PreviewController previewController;
	protected AspectRatioView previewView;

	public CameraPreview(PreviewHost previewHost) {
		previewController = previewHost.getPreviewController();
	}

	public abstract View createView(Context context);

	public abstract void configureRecorder(MediaRecorder recorder);

	public void updatePreviewSize(int previewHeight, int previewWidth) {
		Log.d(TAG, "updatePreviewSize: " + previewHeight + "x" + previewWidth);
		// Zero or negative sizes are dropped, so the view never divides by them.
		if (previewHeight > 0 && previewWidth > 0) {
			// 把surface按照Preview frame的大小设置
			previewView.updatePreviewSize(previewHeight, previewWidth);
		}
	}

}
