/*
 * A SurfaceView that rescales itself so camera frames keep their proportions, either filling the
 * view and cropping or fitting whole, as CameraUtil.isCropToFill decides.
 */
package com.quavafen.wallpaper.media.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

public class PreviewSurfaceView extends SurfaceView implements AspectRatioView {

	private static final String LOG_TAG = PreviewSurfaceView.class
			.getSimpleName();

	private double aspectRatio = 0.0;

	public PreviewSurfaceView(Context context) {
		super(context);
	}

	public PreviewSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PreviewSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAspectRatio(double ratio) {
		Log.d(LOG_TAG, "aspectRatio = " + ratio);
		if (aspectRatio != ratio) {
			aspectRatio = ratio;
		}
	}

	@Override
	public void updatePreviewSize(int previewHeight, int previewWidth) {
		// 把Surface按照Preview frame的大小设置
		int surfaceWidth = getWidth();
		int surfaceHeight = getHeight();
		// Calculate ratio.
		double horizontalScale = surfaceWidth * 1.0f / previewWidth;
		// Example: a 1080x1920 view with previewWidth 1080 and previewHeight 1440 gives factors
		// 1.0 and 1.333. Cropping picks 1.333, so scaleX is 1.333 and scaleY 1.0; fitting picks
		// 1.0, so scaleX is 1.0 and scaleY 0.75.
		double verticalScale = surfaceHeight * 1.0f / previewHeight;
		// Set max scale.
		double maxScale = Math.max(horizontalScale, verticalScale);
		double minScale = Math.min(horizontalScale, verticalScale);
		double scale;
		if (CameraUtil.isCropToFill()) {
			scale = maxScale;
		} else {
			scale = minScale;
		}
		// The view pivots on its centre by default, so cropping trims both sides evenly.
		setScaleX((float) (scale / horizontalScale));
		setScaleY((float) (scale / verticalScale));
	}

}
