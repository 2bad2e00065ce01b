/*
 * Static camera helpers shared across the package. They hold the selected camera id, the crop mode
 * and the frame-rate settings. They turn display and sensor rotations into preview, JPEG and
 * recording angles, and they pick picture and preview sizes against the screen. Several helpers
 * read CameraHolder's current parameters, so they work only once a camera is open.
 * PreviewController.configureCamera calls choosePictureSize first and passes that picture's ratio
 * to choosePreviewSize.
 */
package com.quavafen.wallpaper.media.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.blankj.utilcode.util.PathUtils;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.wallpaper.R;

import java.io.File;
import java.util.List;

public class CameraUtil {

    /**
     * Shared camera id, 0 by default; switchCamera writes it before reopening, and
     * PreviewController reads it on every open and orientation calculation.
     */
    private static int cameraId;
    //预览帧率: 值-1表示未设置
    private static int previewFps = -1;
    //录制帧率: 视频录制时采样图片的速率(每秒采样数)
    private static int recordFrameRate = 15;
    /**
     * true makes the preview views scale by the larger of their two factors and crop the frame;
     * false uses the smaller factor and fits the whole frame.
     */
    private static boolean cropToFill = true;

    public static int getCameraId() {
        return cameraId;
    }

    public static void setCameraId(int cameraId) {
        CameraUtil.cameraId = cameraId;
    }

    /**
     * Static CameraInfo query, so it works without an open camera.
     */
    public static int getCameraFacing(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        return cameraInfo.facing;
    }

    public static boolean isCropToFill() {
        return cropToFill;
    }

    public static void setCropToFill(boolean cropToFill) {
        CameraUtil.cropToFill = cropToFill;
    }

    /**
     * 获取预览控件类型
     *
     * @return type
     */
    public static PREVIEW_TYPE getPreviewType() {
        // Returns TEXTURE_VIEW unconditionally, so PreviewFactory builds a TexturePreview.
        return PREVIEW_TYPE.TEXTURE_VIEW;
    }

    public enum PREVIEW_TYPE {SURFACE_VIEW, GLSURFACE_VIEW, TEXTURE_VIEW}//预览控件类型（SurfaceView/GLSurfaceView/TextureView）

    public static String getRecordVideoPath() {
        // Creates the directory on every call and returns the same fixed file name inside it each
        // time.
        String dirPath = PathUtils.getExternalDownloadsPath() + File.separator + "recordvideo";
        new File(dirPath).mkdirs();
        return dirPath + File.separator + "currentRecordVideo.mp4";
    }

    public static int getDisplayRotation(Activity activity) {
        // Turns the Surface rotation constant into degrees; any value not listed maps to 0.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * setDisplayOrientation定义摄像头预览方向，不影响保存的图片的方向
     *
     * @return
     */
    public static int getPreviewOrientation(int displayRotation, int currentCameraId) {
        // Example: a back camera with sensor orientation 90 on a display at 0 gives (90 - 0 + 360)
        // % 360 = 90. A front camera at 270 on a display at 90 gives angle 0 and degrees 0, and on
        // a display at 0 gives angle 270 and degrees 90. Adding 360 before % keeps the result
        // non-negative, because Java's % keeps the sign.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(currentCameraId, info);
        int degrees = (info.orientation - displayRotation + 360) % 360;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int angle = (info.orientation + displayRotation) % 360;
            degrees = (360 - angle) % 360;  // compensate the mirror
        }
        return degrees;
    }

    /**
     * 拍照时，计算图片的正确方向
     *
     * @param degrees
     * @return
     */
    public static int getJpegOrientation(int currentCameraId, int degrees) {
        // ORIENTATION_UNKNOWN is treated as upright. Front cameras subtract the device angle and
        // back cameras add it: with sensor 90 and device 90, a back camera gives 180; with sensor
        // 270 and device 90, a front camera also gives 180.
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) degrees = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(currentCameraId, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation - degrees + 360) % 360;
        } else {
            result = (info.orientation + degrees) % 360;
        }
        return result;
    }

    /**
     * 录制视频时，计算输出视频的正确方向
     *
     * @param degrees
     * @return
     */
    public static int getRecordOrientation(int currentCameraId, int degrees) {
        // Uses the same formula as getJpegOrientation, so the same inputs give photos and
        // recordings the same rotation.
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) degrees = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(currentCameraId, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation - degrees + 360) % 360;
        } else {
            result = (info.orientation + degrees) % 360;
        }
        return result;
    }

    /**
     * 选择拍照尺寸
     *
     * @param sizes
     * @return Size
     */
    public static Camera.Size choosePictureSize(Activity activity, List<Camera.Size> sizes) {
        // sizes.get(0) is the fallback, and the call throws on an empty list.
        Camera.Size chooseSize = sizes.get(0);//默认选择第一个
        //比较屏幕的长宽比和图片尺寸的长宽比
        String pictureSizeStr = SettingsUtils.getString("picture_size");
        if (TextUtils.isEmpty(pictureSizeStr)) {
            Point p = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(p);
            // Long side over short side, so the value is the same in both orientations. Example: a
            // 1080x2340 screen gives 2.1667.
            double windowRatio = Math.max(p.x, p.y) / (double) Math.min(p.x, p.y);
            //遍历预设的照片分辨率进行设置: example--> "2560x1440"
            for (String size : activity.getResources().getStringArray(R.array.pref_camera_picturesizes)) {
                int dividerIndex = size.indexOf("x");
                int width = Integer.parseInt(size.substring(0, dividerIndex));
                int height = Integer.parseInt(size.substring(dividerIndex + 1));
                for (Camera.Size s : sizes) {
                    if (width == s.width && height == s.height) {
                        chooseSize = s;
                        break;
                    }
                }
                // A preset with no supported match leaves the previous candidate in place. The
                // first candidate within 0.01 of the screen ratio is returned; otherwise the last
                // candidate is returned. Example: 2560x1440 at 1.7778 does not match 2.1667.
                double ratio = chooseSize.width / (double) chooseSize.height;
                if (Math.abs(ratio - windowRatio) < 0.01) {
                    return chooseSize;
                }
            }
            return chooseSize;
        } else {
            // The saved "WxH" value is written into the first element of the list, and that
            // element is returned.
            int dividerIndex = pictureSizeStr.indexOf("x");
            chooseSize.width = Integer.parseInt(pictureSizeStr.substring(0, dividerIndex));
            chooseSize.height = Integer.parseInt(pictureSizeStr.substring(dividerIndex + 1));
            return chooseSize;
        }
    }

    /**
     * 获取预览尺寸
     * 遍历Preview支持的每个Size，比较与目标比例是否一致，取高度最靠近屏幕的
     *
     * @param sizeList
     * @param targetRatio
     * @return
     */
    public static Camera.Size choosePreviewSize(Activity activity, List<Camera.Size> sizeList, double targetRatio) {
        //取屏幕的长边作为目标高度
        Point p = new Point();
        // The target is the screen's long side. The first pass keeps only sizes within 0.01 of
        // targetRatio and picks the height closest to the target; the strict < keeps the earlier
        // size on a tie. Example: for target 4/3 on a 1080x1920 screen, 1280x960 differs by 960
        // and 1440x1080 by 840, so 1440x1080 wins.
        activity.getWindowManager().getDefaultDisplay().getSize(p);
        int targetHeight = Math.max(p.x, p.y);
        // Try to find an size match aspect ratio and size
        int chooseIndex = -1;
        double minDiff = Double.MAX_VALUE;
        for (int i = 0; i < sizeList.size(); i++) {
            Camera.Size size = sizeList.get(i);
            double ratio = size.width / (double) size.height;
            if (Math.abs(ratio - targetRatio) < 0.01) {
                //find the most close height
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    chooseIndex = i;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        // Cannot find the one match with given threshold, try to find the most close one ignore ratio
        if (chooseIndex == -1) {
            // minDiff is still Double.MAX_VALUE here, because no size matched the ratio; this pass
            // picks the closest height among all sizes.
            for (int i = 0; i < sizeList.size(); i++) {
                Camera.Size size = sizeList.get(i);
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    chooseIndex = i;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        // An empty list leaves chooseIndex at -1, and get(-1) throws.
        return sizeList.get(chooseIndex);
    }

    public static int getPreviewFps() {
        return previewFps;
    }

    /**
     * 加载预览帧率:关于预览帧率的动态调整可能会导致预览的卡顿
     */
    public static void loadPreviewFps() {
        // 取第一个最小帧率不低于20fps的范围
        for (int[] fps : CameraHolder.getInstance().getParameters().getSupportedPreviewFpsRange()) {
            // Ranges are in frames per second times 1000, so [24000, 30000] gives previewFps 24.
            // If no range starts at 20000 or above, the earlier value is kept. This needs an open
            // camera, because getParameters() is dereferenced directly.
            if (fps[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] >= 20000) {
                previewFps = fps[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] / 1000;
                break;
            }
        }
    }

    public static int getRecordFrameRate() {
        return recordFrameRate;
    }

    public static void setRecordFrameRate(int recordFrameRate) {
        CameraUtil.recordFrameRate = recordFrameRate;
    }

    public static String getFocusMode(Context context) {
        // Prefers continuous video focus, then continuous picture focus. The result is null when
        // neither is supported or no camera is open; configureCamera then leaves the focus mode as
        // it is.
        String focusModeValue = null;
        if (supportsFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            focusModeValue = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        } else if (supportsFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            focusModeValue = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        }
        return focusModeValue;
    }


    public static boolean supportsFocusMode(String focusMode) {
        // Returns false when no camera is open, and triggerAutoFocus relies on that before it
        // reads the parameters.
        Camera.Parameters parameters = CameraHolder.getInstance().getParameters();
        if (parameters == null) return false;
        List<String> focusModeList = parameters.getSupportedFocusModes();
        return focusModeList.contains(focusMode);
    }

}
