/*
 * A TextureView for video that fits a video of a given size to cover the whole view. Unlike the
 * SurfaceView version, it changes only the content transform, so the view's own bounds and scale
 * stay as they were.
 */
package com.quavafen.wallpaper.media;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

public class CallTextureView extends TextureView {
    private static final String TAG = "CallTextureView";

    public CallTextureView(Context context) {
        super(context);
    }

    public CallTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //在这里对控件大小不做特殊处理
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Scales the content around the center so the video keeps its aspect ratio and covers the whole view
    public void scaleToFit(int videoWidth, int videoHeight) {
        int h = getHeight();
        int w = getWidth();

        Matrix mMatrix = new Matrix();

        double scaleW = w * 1.0f / videoWidth;
        double scaleH = h * 1.0f / videoHeight;

        double scale = Math.max(scaleW, scaleH);

        // The scale pivots on the view center. Example: for a 720x1280 view and a 1280x720 video,
        // scaleW is 0.5625 and scaleH is about 1.778, so the content is stretched about 3.16 times
        // horizontally and 1 time vertically around (360, 640). That keeps 16:9 and crops the
        // sides equally.
        mMatrix.setScale((float) (scale / scaleW), (float) (scale / scaleH), w / 2, h / 2);

        setTransform(mMatrix);
    }
}
