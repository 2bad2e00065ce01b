package com.quavafen.wallpaper.media.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.quavafen.stepaward.base.utils.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PreviewControllerTest {

    /** The recording screen the first commit implies; nothing there implements PreviewHost. */
    static class RecordHost implements PreviewHost, VideoRecorder.RecorderCallback {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PreviewController controller = new PreviewController(this);
        final List<String> events = new CopyOnWriteArrayList<>();
        CameraPreview preview;

        @Override public Activity getActivity() { return activity; }
        @Override public PreviewController getPreviewController() { return controller; }
        @Override public void onPreviewSizeChanged(int width, int height) {
            events.add("size " + width + "x" + height);
            preview.updatePreviewSize(height, width);
        }
        @Override public void onFrameAvailable(byte[] data) { events.add("frame " + data.length); }
        @Override public void onPreviewStarted() { events.add("preview started"); }
        @Override public void onPreviewStopped() { events.add("preview stopped"); }
        @Override public void onStarted() { events.add("recording"); }
        @Override public void onResumed() { }
        @Override public void onPaused() { }
        @Override public void onStopped() { events.add("recorded"); }
    }

    @Test
    public void previewsFramesAndRecordsAClip() throws InterruptedException {
        ContextUtils.init(RuntimeEnvironment.getApplication());
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_480P, 2, 2, 2000000, 30, 720, 480, 3, 96000, 44100, 1));
        RecordHost host = new RecordHost();
        host.preview = PreviewFactory.createPreview(CameraUtil.getPreviewType(), host);
        host.activity.setContentView(host.preview.createView(host.activity));

        host.controller.onResume();
        for (int i = 0; i < 100 && !host.events.contains("preview started"); i++) {
            Thread.sleep(20);
        }
        MediaRecorder probe = new MediaRecorder();
        CameraHolder.getInstance().bindRecorder(probe);
        Camera camera = shadowOf(probe).getCamera();
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        assertEquals("size " + size.width + "x" + size.height, host.events.get(0));
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertTrue(host.events.contains("frame " + size.width * size.height * 3 / 2));

        VideoRecorder recorder = new VideoRecorder();
        recorder.setCallback(host);
        recorder.start();
        recorder.stop();
        host.controller.onPause();
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(List.of("recording", "recorded", "preview stopped"),
                host.events.subList(host.events.size() - 3, host.events.size()));
    }
}
