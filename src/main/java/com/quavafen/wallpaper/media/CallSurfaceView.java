/*
 * A SurfaceView for video that can scale itself so a video of a given size fills it without
 * distortion; measuring is left to the default.
 */
package com.quavafen.wallpaper.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CallSurfaceView extends SurfaceView {
    private int videoWidth;
    private int videoHeight;

    public CallSurfaceView(Context context) {
        super(context);
    }

    public CallSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //在这里对控件大小不做特殊处理
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Scales the view so the video keeps its aspect ratio and covers the whole view
    public void scaleToFit(int videoWidth, int videoHeight) {
        // Width and height are 0 until the view has been laid out, so a call made before layout
        // yields scale factors of 0.
        int h = getHeight();
        int w = getWidth();

        double scaleW = w * 1.0f / videoWidth;
        double scaleH = h * 1.0f / videoHeight;

        // Taking the larger ratio makes the video cover the view and overflow it, not leave bars.
        // Example: for a 1080x1920 view and a 1920x1080 video, scaleW is 0.5625 and scaleH is
        // about 1.778, so scaleX becomes about 3.16 and scaleY 1.0. The view then shows the video
        // at 16:9.
        double scale = Math.max(scaleW, scaleH);

        setScaleX((float) (scale / scaleW));
        setScaleY((float) (scale / scaleH));
    }
}
