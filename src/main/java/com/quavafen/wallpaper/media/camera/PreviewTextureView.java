/*
 * A TextureView that applies a transform matrix so camera frames keep their proportions, either
 * filling the view and cropping or fitting whole, as CameraUtil.isCropToFill decides.
 */
package com.quavafen.wallpaper.media.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

public class PreviewTextureView extends TextureView implements AspectRatioView {

	private static final String LOG_TAG = PreviewTextureView.class
			.getSimpleName();

	private double aspectRatio = 0.0;

	public PreviewTextureView(Context context) {
		super(context);
	}

	public PreviewTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PreviewTextureView(Context context, AttributeSet attrs, int defStyle) {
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
		Matrix matrix = new Matrix();
		// Calculate ratio.
		double horizontalScale = surfaceWidth * 1.0f / previewWidth;
		// Example: a 1080x1920 view with previewWidth 1080 and previewHeight 1440 gives factors
		// 1.0 and 1.333. Cropping scales x by 1.333 and y by 1.0, while fitting scales x by 1.0
		// and y by 0.75.
		double verticalScale = surfaceHeight * 1.0f / previewHeight;
		// Set max scale.
		double maxScale = Math.max(horizontalScale, verticalScale);
		double minScale = Math.min(horizontalScale, verticalScale);
		double scale;
		if (CameraUtil.isCropToFill()) {
			scale=maxScale;
		} else {
			scale=minScale;
		}
		// The pivot is the view centre, with halves from integer division, so the frame stays
		// centred and any cropping or empty border is split evenly; setTransform replaces the
		// previous matrix.
		matrix.setScale((float) (scale/ horizontalScale), (float) (scale/verticalScale), surfaceWidth / 2, surfaceHeight / 2);
		setTransform(matrix);
	}

}
