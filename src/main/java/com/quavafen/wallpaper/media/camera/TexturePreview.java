/*
 * Shows the camera preview on a TextureView by handing its SurfaceTexture to the inherited
 * previewController. createView builds the PreviewTextureView and registers this object as its
 * texture listener. When the texture becomes available it is stored, attached and the preview
 * started in one step. When it is destroyed it is detached, released and the camera is closed. If
 * the camera opens while a texture is already stored, onCameraOpened attaches it.
 */
package com.quavafen.wallpaper.media.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaRecorder;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;

public class TexturePreview extends CameraPreview implements TextureView.SurfaceTextureListener {
    private static final String TAG = "i";
    /**
     * Held from onSurfaceTextureAvailable until onSurfaceTextureDestroyed; onCameraOpened attaches
     * it only while it is non-null.
     */
    private SurfaceTexture surfaceTexture;

    private PreviewController.PreviewStateListener previewCallback = new PreviewController.PreviewStateListener() {
        @Override
        public void onCameraOpened() {
            if (surfaceTexture != null) {
                try {
                    previewController.setPreviewTexture(surfaceTexture);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCameraClosed() {

        }

        @Override
        public void onPreviewStarted() {

        }

        @Override
        public void onPreviewStopped() {

        }
    };

    public TexturePreview(PreviewHost host) {
        super(host);
        // Registers the listener so a camera that opens after the texture exists still receives
        // the texture.
        previewController.setStateListener(previewCallback);
    }

    @Override
    public View createView(Context context) {
        previewView = new PreviewTextureView(context);
        ((PreviewTextureView) previewView).setSurfaceTextureListener(this);
        return (View) previewView;
    }

    @Override
    public void configureRecorder(MediaRecorder recorder) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        try {
            previewController.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Unlike the SurfaceView path, no separate size callback is needed before the first start.
        previewController.startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // The preview also starts on a size change. onSurfaceTextureAvailable attaches the texture
        // and starts the preview.
        previewController.startPreview();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        try {
            // Detach first, then close the camera, so the controller stops drawing into a texture
            // that is about to be released.
            previewController.setPreviewTexture((SurfaceTexture) null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any frame listener is cleared before the reference is dropped.
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture = null;
        previewController.closeCamera();
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
