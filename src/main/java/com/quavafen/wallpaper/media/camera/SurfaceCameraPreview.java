/*
 * Shows the camera preview on a SurfaceView and drives the inherited previewController through the
 * surface's lifecycle. createView builds the PreviewSurfaceView and registers this object for its
 * holder callbacks. surfaceCreated stores the holder and attaches it as the preview display, and
 * surfaceChanged starts the preview. surfaceDestroyed detaches the display, drops the holder and
 * closes the camera. The state listener covers the opposite order: if the camera opens after the
 * surface already exists, onCameraOpened attaches the stored holder then.
 */
package com.quavafen.wallpaper.media.camera;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;

public class SurfaceCameraPreview extends CameraPreview implements SurfaceHolder.Callback {
    private static final String TAG = "h";
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed, so null means no live surface.
     */
    private SurfaceHolder surfaceHolder;

    private PreviewController.PreviewStateListener previewCallback = new PreviewController.PreviewStateListener() {
        @Override
        public void onCameraOpened() {
            // The camera may open before the surface exists; in that case surfaceCreated attaches
            // the holder later.
            if (surfaceHolder != null) {
                try {
                    previewController.setPreviewDisplay(surfaceHolder);
                } catch (IOException e) {
                    // Attach failures are only printed; the preview is not started or retried
                    // here.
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

    public SurfaceCameraPreview(PreviewHost host) {
        super(host);
        // Registered in the constructor so that camera-open events reach previewCallback.
        previewController.setStateListener(previewCallback);
    }

    @Override
    public View createView(Context context) {
        previewView = new PreviewSurfaceView(context);
        ((PreviewSurfaceView) previewView).getHolder().addCallback(this);
        return (View) previewView;
    }

    @Override
    public void configureRecorder(MediaRecorder recorder) {
        // Reads surfaceHolder directly, so it is only valid between surfaceCreated and
        // surfaceDestroyed.
        recorder.setPreviewDisplay(surfaceHolder.getSurface());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
        surfaceHolder = holder;
        try {
            previewController.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");
        // Runs on every surfaceChanged, including the first one that follows surfaceCreated.
        previewController.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        try {
            // The display is detached before the camera closes, so the controller no longer points
            // at a surface that is being torn down.
            previewController.setPreviewDisplay((SurfaceHolder) null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The view keeps reporting to this object, so a new surface attaches the holder again.
        surfaceHolder = null;
        previewController.closeCamera();
    }
}
