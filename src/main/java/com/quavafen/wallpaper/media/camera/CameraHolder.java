/*
 * Wraps one android.hardware.Camera in a lazily created, process-wide singleton, so the whole
 * package shares one camera handle. Each forwarding method does nothing when no camera is open,
 * and most of them hold the private lock while they call the Camera API. The previewing and
 * faceDetecting flags let start and stop calls be repeated without reaching the camera twice.
 * openCamera must run before the other calls have any effect. releaseCamera clears the handle and
 * both flags, so a later openCamera starts from scratch.
 */
package com.quavafen.wallpaper.media.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraHolder {

    private static final String LOG_TAG = "b";

    /**
     * Volatile so the double-checked read in getInstance never sees a partly constructed holder.
     */
    private static volatile CameraHolder instance;

    private final Object lock = new Object();
    /**
     * Starts at 0, so the first openCamera(0) goes straight to opening and skips the release
     * branch.
     */
    private int cameraId;
    private Camera camera;
    /**
     * Records whether startPreview was last forwarded; releasing or switching the camera resets it
     * to false.
     */
    private boolean previewing;
    private boolean faceDetecting;

    private CameraHolder() {

    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from creating two holders.
     */
    public static CameraHolder getInstance() {
        if (instance == null) {
            synchronized (CameraHolder.class) {
                if (instance == null) {
                    instance = new CameraHolder();
                }
            }
        }
        return instance;
    }

    public void openCamera(int cameraId) {
        synchronized (lock) {
            // Switching ids releases the open camera first and clears both flags, because its
            // preview and face detection end with it. Example: openCamera(0) then openCamera(1)
            // releases camera 0 and opens 1, while a second openCamera(1) changes nothing.
            if (this.cameraId != cameraId) {
                if (camera != null) {
                    camera.release();
                    camera = null;
                    previewing = false;
                    faceDetecting = false;
                }
                this.cameraId = cameraId;
            }
            // cameraId is already updated at this point, so if Camera.open throws, camera stays
            // null and a retry with the same id goes straight to opening.
            if (camera == null) {
                camera = Camera.open(cameraId);
                Log.d(LOG_TAG, "open camera");
            }
        }
    }

    public void releaseCamera() {
        synchronized (lock) {
            if (camera != null) {
                camera.release();
                camera = null;
                previewing = false;
                faceDetecting = false;
                Log.d(LOG_TAG, "release camera");
            }
        }
    }

    public void lockCamera() {
        synchronized (lock) {
            if (camera != null) {
                camera.lock();
                Log.d(LOG_TAG, "lock camera");
            }
        }
    }

    /**
     * unlockCamera lets another user such as a MediaRecorder take the camera, and lockCamera takes
     * it back; neither changes the previewing flag.
     */
    public void unlockCamera() {
        synchronized (lock) {
            if (camera != null) {
                camera.unlock();
                Log.d(LOG_TAG, "unlock camera");
            }
        }
    }

    //把当前Camera设置给MediaRecorder
    public void bindRecorder(MediaRecorder recorder) {
        // Unlike most methods here, this one reads camera without the lock.
        if (camera != null) recorder.setCamera(camera);
    }

    public void startPreview() {
        synchronized (lock) {
            // Skipped while already previewing, so repeated calls from the resume and switch paths
            // reach the camera only once.
            if (camera != null && !previewing) {
                camera.startPreview();
                previewing = true;
                Log.d(LOG_TAG, "start preview");
            }
        }
    }

    public void stopPreview() {
        synchronized (lock) {
            if (camera != null && previewing) {
                camera.stopPreview();
                previewing = false;
                Log.d(LOG_TAG, "stop preview");
            }
        }
    }

    public void setParameters(Camera.Parameters params) {
        synchronized (lock) {
            // Null parameters are ignored rather than forwarded; getParameters returns null when
            // the camera is closed.
            if (camera != null && params != null) {
                camera.setParameters(params);
                Log.d(LOG_TAG, "set prameters");
            }
        }
    }

    public void setDisplayOrientation(int orientation) {
        synchronized (lock) {
            if (camera != null) {
                camera.setDisplayOrientation(orientation);
                Log.d(LOG_TAG, "set displayOrientation");
            }
        }
    }

    public void setPreviewDisplay(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (lock) {
            if (camera != null) {
                camera.setPreviewDisplay(surfaceHolder);
                Log.d(LOG_TAG, "set previewDisplay");
            }
        }
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {
        synchronized (lock) {
            if (camera != null) {
                camera.setPreviewTexture(surfaceTexture);
                Log.d(LOG_TAG, "set previewTexture");
            }
        }
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                            Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        synchronized (lock) {
            if (camera != null) {
                camera.takePicture(shutter, raw, postview, jpeg);
                Log.d(LOG_TAG, "take picture");
            }
        }
    }

    public void autoFocus(Camera.AutoFocusCallback cb) {
        synchronized (lock) {
            if (camera != null) {
                camera.autoFocus(cb);
                Log.d(LOG_TAG, "autoFocus");
            }
        }
    }

    public void cancelAutoFocus() {
        synchronized (lock) {
            if (camera != null) {
                camera.cancelAutoFocus();
                Log.d(LOG_TAG, "cancel autoFocus");
            }
        }
    }

    public void setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback cb) {
        synchronized (lock) {
            if (camera != null) {
                camera.setAutoFocusMoveCallback(cb);
                Log.d(LOG_TAG, "set autoFocus move callback");
            }
        }
    }

    public void startFaceDetection() {
        synchronized (lock) {
            // The flag stops startFaceDetection from being forwarded twice in a row.
            if (camera != null && !faceDetecting) {
                camera.startFaceDetection();
                faceDetecting = true;
                Log.d(LOG_TAG, "start face detection");
            }
        }
    }

    public void stopFaceDetection() {
        synchronized (lock) {
            if (camera != null && faceDetecting) {
                camera.stopFaceDetection();
                faceDetecting = false;
                Log.d(LOG_TAG, "stop face detection");
            }
        }
    }

    public void setFaceDetectionListener(Camera.FaceDetectionListener l) {
        synchronized (lock) {
            if (camera != null) {
                camera.setFaceDetectionListener(l);
                Log.d(LOG_TAG, "set face detection listener");
            }
        }
    }

    /**
     * Queues one buffer for frames delivered through setPreviewCallbackWithBuffer.
     */
    public void addCallbackBuffer(byte[] callbackBuffer) {
        synchronized (lock) {
            if (camera != null) {
                camera.addCallbackBuffer(callbackBuffer);
            }
        }
    }

    //这个是每次获取一个frame
    public void setPreviewCallback(Camera.PreviewCallback cb) {
        // Forwarded without the lock, like the buffered variant and setErrorCallback below.
        if (camera != null) {
            camera.setPreviewCallback(cb);
        }
    }

    //需要先为每一帧的preview创建一个buffer，然后手工调用addCallbackBuffer(byte[])
    //注意addCallbackBuffer需要放在回调onPreviewFrame()中,因为addCallbackBuffer需要在每一次回调前调用
    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(cb);
        }
    }

    public void setErrorCallback(Camera.ErrorCallback cb) {
        if (camera != null) {
            camera.setErrorCallback(cb);
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * These setters overwrite the flags without touching the camera, so setPreviewing(false) makes
     * the next startPreview forward again.
     */
    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public void setFaceDetecting(boolean faceDetecting) {
        this.faceDetecting = faceDetecting;
    }

    /**
     * Returns null when no camera is open; CameraUtil.supportsFocusMode checks for this.
     */
    public Camera.Parameters getParameters() {
        if (camera != null) {
            return camera.getParameters();
        }
        return null;
    }
}
