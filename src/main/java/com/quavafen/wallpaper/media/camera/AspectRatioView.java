/*
 * Contract for preview views that keep a requested aspect ratio and rescale to the size of the
 * camera frames.
 */
package com.quavafen.wallpaper.media.camera;

/**
 * 预览控件接口，由SurfaceView或TextureView实现.
 */
public interface AspectRatioView {
    /**
     * 设置预览宽高比
     */
    public void setAspectRatio(double ratio);

    void updatePreviewSize(int previewHeight,int previewWidth);
}
