/*
 * Runs the camera lifecycle for a preview host. It hands hardware calls to the CameraHolder
 * singleton and size and rotation choices to CameraUtil. onResume opens, configures and starts the
 * camera on a background thread, while onPause and switchCamera close and reopen it on the
 * caller's thread. The shared lock serializes open, close, start and stop, and the generation
 * counter drops a resume that a later pause or resume has overtaken. Buffered preview frames come
 * back to onPreviewFrame, which hands them to the host and requeues them.
 */
package com.quavafen.wallpaper.media.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public class PreviewController implements Camera.PreviewCallback {

    private static final String TAG = "a";
    private PreviewHost previewHost;
    private Object lock = new Object();
    /**
     * Volatile so the worker thread sees increments made on the calling thread. Example: onResume
     * sets it to 1 and starts a thread; if onPause sets it to 2 before that thread gets the lock,
     * the thread sees 1 != 2 and returns.
     */
    private volatile int resumeGeneration;
    private int displayOrientation;
    private PreviewStateListener stateListener;
    private MotionTrigger motionTrigger;

    public PreviewController(PreviewHost host) {
        this.previewHost = host;
    }

    public void onResume() {
        Log.d(TAG, "onResume");
        final int generation = ++resumeGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // Because the check runs under the lock, either the pause is seen and nothing
                    // opens, or the open and start finish first and the pause's closeCamera,
                    // waiting on the same lock, closes the camera afterwards.
                    if (generation != resumeGeneration) return;
                    openCamera();
                    startPreview();
                }
            }
        }).start();
    }

    public void onPause() {
        Log.d(TAG, "onPause");
        resumeGeneration++;
        closeCamera();
    }

    //设置Preview状态监听
    public void setStateListener(PreviewStateListener l) {
        stateListener = l;
    }

    //设定相机预览的orientation,单位是角度
    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        CameraHolder.getInstance().setPreviewDisplay(holder);
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {
        CameraHolder.getInstance().setPreviewTexture(surfaceTexture);
    }

    //切换相机
    public void switchCamera(int cameraId) {
        // The id is set first because openCamera reads it; each of the three steps takes the lock
        // on its own.
        CameraUtil.setCameraId(cameraId);
        closeCamera();
        openCamera();
        startPreview();
    }

    public void openCamera() {
        Log.d(TAG, "openCamera");
        synchronized (lock) {
            // Java locks are reentrant, so the resume thread, which already holds this lock, can
            // enter here.
            CameraHolder.getInstance().openCamera(CameraUtil.getCameraId());
            if (stateListener != null) stateListener.onCameraOpened();
            configureCamera();
        }
    }

    public void closeCamera() {
        Log.d(TAG, "closeCamera");
        synchronized (lock) {
            // Stopping before release lets the listener and host receive onPreviewStopped, and
            // they receive it even when nothing was previewing.
            stopPreview();
            CameraHolder.getInstance().releaseCamera();
            if (stateListener != null) stateListener.onCameraClosed();
        }
    }

    //获取Camera的参数，设置
    public void configureCamera() {
        int displayOrientation = CameraUtil.getDisplayRotation(previewHost.getActivity());
        int previewOrientation = CameraUtil.getPreviewOrientation(displayOrientation, CameraUtil.getCameraId());
        //只是对预览产生效果，并不对照相生效
        CameraHolder.getInstance().setDisplayOrientation(previewOrientation);
        Camera.Parameters parameters = CameraHolder.getInstance().getParameters();
        // Returns after setting the orientation when no camera is open.
        if (parameters == null) return;
        //设置照片尺寸
        Camera.Size size = CameraUtil.choosePictureSize(previewHost.getActivity(), parameters.getSupportedPictureSizes());
        Log.d(TAG, "pictureSize = " + size.width + "x" + size.height);
        parameters.setPictureSize(size.width, size.height);

        //设置预览尺寸
        double targetRatio = size.width / (double) size.height;
        // The preview ratio follows the picture: a 4000x3000 picture gives 1.333, so a 4:3 preview
        // size is preferred.
        Camera.Size previewSize = CameraUtil.choosePreviewSize(previewHost.getActivity(), parameters.getSupportedPreviewSizes(), targetRatio);
        Log.d(TAG, "previewSize = " + previewSize.width + "x" + previewSize.height);
        parameters.setPreviewSize(previewSize.width, previewSize.height);


        //  Enable auto-focus mode if supported.
        String focusMode = CameraUtil.getFocusMode((Context) previewHost.getActivity());
        Log.d(TAG, "focusMode = " + focusMode);
        if (!TextUtils.isEmpty(focusMode)) {
            parameters.setFocusMode(focusMode);
        }


        // The parameters are applied before loadPreviewFps, which reads them back from the camera.
        CameraHolder.getInstance().setParameters(parameters);
        CameraUtil.loadPreviewFps();
        //you must call addCallbackBuffer before each callback is received that will use it.
        CameraHolder.getInstance().addCallbackBuffer(new byte[previewSize.width * previewSize.height * 3 / 2]);
        // The queued buffer holds width*height*3/2 bytes, the 12 bits per pixel of the default
        // NV21 preview format; 1440x1080 gives 2,332,800 bytes.
        CameraHolder.getInstance().setPreviewCallbackWithBuffer(this);
        previewHost.onPreviewSizeChanged(previewSize.width, previewSize.height);
    }

    /**
     * The listener and host are told the preview started even when CameraHolder skipped the call
     * because the camera was closed or already previewing.
     */
    public void startPreview() {
        synchronized (lock) {
            CameraHolder.getInstance().startPreview();
            if (stateListener != null) stateListener.onPreviewStarted();
            previewHost.onPreviewStarted();
        }
    }

    public void stopPreview() {
        synchronized (lock) {
            CameraHolder.getInstance().stopPreview();
            if (stateListener != null) stateListener.onPreviewStopped();
            previewHost.onPreviewStopped();
        }
    }

    //切换为单次对焦模式并触发对焦
    public void triggerAutoFocus() {
        final int facing = CameraUtil.getCameraFacing(CameraUtil.getCameraId());
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            //前置摄像头
            return;
        }
        // Switching to FOCUS_MODE_AUTO replaces the continuous mode chosen in configureCamera
        // until the camera is configured again; the callback only logs the result.
        if (CameraUtil.supportsFocusMode(Camera.Parameters.FOCUS_MODE_AUTO)) {
            Camera.Parameters parameters = CameraHolder.getInstance().getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            CameraHolder.getInstance().setParameters(parameters);
            CameraHolder.getInstance().autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    Log.d(TAG, "onAutoFocus:success = " + success);
                }
            });
        }
    }

    //取消自动对焦
    public void cancelAutoFocus() {
        int facing = CameraUtil.getCameraFacing(CameraUtil.getCameraId());
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            //前置摄像头
            return;
        }
        CameraHolder.getInstance().cancelAutoFocus();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The same buffer is requeued as soon as the host returns, so the camera may fill it with
        // the next frame; a host that keeps the bytes has to copy them.
        if (data != null && data.length > 0) {
            previewHost.onFrameAvailable(data);
            //you must call addCallbackBuffer before each callback is received that will use it.
            CameraHolder.getInstance().addCallbackBuffer(data);
        } else {
            // A null or empty buffer is replaced by a new one sized from the current preview size,
            // so the queue still holds one buffer.
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            CameraHolder.getInstance().addCallbackBuffer(new byte[previewSize.width * previewSize.height * 3 / 2]);
        }
    }

    /**
     * Refocuses through triggerAutoFocus once the device settles after moving.
     */
    class MotionFocusTrigger extends MotionTrigger {

        public MotionFocusTrigger(Context context) {
            super(context);
        }

        @Override
        public void onStillAfterMotion() {
            triggerAutoFocus();
        }

    }

    /**
     * Called while the controller's lock is held, on whichever thread runs the open, close, start
     * or stop.
     */
    public interface PreviewStateListener {
        void onCameraOpened();

        void onCameraClosed();

        void onPreviewStarted();

        void onPreviewStopped();
    }
}
