/*
 * Records camera video to a file with MediaRecorder and reports progress to a RecorderCallback.
 * start builds a fresh recorder in prepareRecorder, then prepares and starts it. stop returns the
 * camera lock, releases the recorder and notifies the callback. Reaching the duration limit or the
 * file-size limit, or any recorder error, also ends in stop. pause and resume only notify the
 * callback and do not touch the recorder. setOrientation must be called before start, because
 * prepareRecorder reads orientation.
 */
package com.quavafen.wallpaper.media.camera;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public class VideoRecorder implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    private static final String TAG = "j";
    private RecorderCallback callback;
    private MediaRecorder recorder;
    /**
     * Device orientation passed to CameraUtil.getRecordOrientation to compute the orientation hint
     * written to the file.
     */
    private int orientation;

    public void setCallback(RecorderCallback callback) {
        this.callback = callback;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    private void prepareRecorder() {
        recorder = new MediaRecorder();
        recorder.setOnInfoListener(this);
        recorder.setOnErrorListener(this);
        recorder.reset();
        // The shared camera is unlocked and bound to the recorder before the camera video source
        // is set on the next lines.
        CameraHolder.getInstance().unlockCamera();
        CameraHolder.getInstance().bindRecorder(recorder);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        CamcorderProfile profile;
        // Uses the 480p profile when the device has one, otherwise the device's highest quality
        // profile.
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        } else {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        }
        // Overrides the profile to an MPEG-4 file with mono AAC audio at 22050 bit/s and H.264
        // video at 4,096,000 bit/s (about 4 Mbit/s).
        profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
        profile.audioChannels = 1;
        profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
        profile.videoCodec = MediaRecorder.VideoEncoder.H264;
        profile.audioBitRate = 22050;
        profile.videoBitRate = 4096000;
        int previewFps = CameraUtil.getPreviewFps();
        // A preview rate of 0 or less keeps the profile's own frame rate.
        if (previewFps > 0) {
            profile.videoFrameRate = previewFps;
        }
        // setProfile also sets the output format and encoders, so it comes after the sources and
        // before the output file.
        recorder.setProfile(profile);
        recorder.setOutputFile(CameraUtil.getRecordVideoPath());
        // setMaxDuration takes milliseconds, so a value of 15 gives a 15000 ms limit.
        recorder.setMaxDuration(CameraUtil.getRecordFrameRate() * 1000);
        // 50 × 1024 × 1024 = 52,428,800 bytes.
        recorder.setMaxFileSize(50 * 1024 * 1024);
        recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
        recorder.setOrientationHint(CameraUtil.getRecordOrientation(CameraUtil.getCameraId(), orientation));
    }

    public void start() {
        prepareRecorder();
        try {
            // If prepare fails, stop releases the recorder and the callback gets onStopped without
            // ever getting onStarted.
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            stop();
            return;
        }
        recorder.start();
        if (callback != null) {
            callback.onStarted();
        }
    }

    public void pause() {
        if (callback != null) {
            callback.onPaused();
        }
    }

    public void resume() {
        if (callback != null) {
            callback.onResumed();
        }
    }

    public void stop() {
        if (recorder != null) {
            // The camera lock is taken back before the recorder is stopped and released.
            CameraHolder.getInstance().lockCamera();
            // Listeners are removed first, so stop and reset cannot call back into onInfo or
            // onError and re-enter stop.
            recorder.setOnInfoListener(null);
            recorder.setOnErrorListener(null);
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded; that
            // case is printed, and release still runs.
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        // Runs even when no recorder exists, so every call to stop reports onStopped.
        if (callback != null) {
            callback.onStopped();
        }
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        Log.d(TAG, "onInfo: what = " + what + ",extra = " + extra);
        // Both limits set in prepareRecorder end the recording in the same way.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stop();
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            stop();
        }
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        Log.d(TAG, "onError: what = " + what + ",extra = " + extra);
        stop();
    }

    public interface RecorderCallback {
        void onStarted();

        void onResumed();

        void onPaused();

        void onStopped();
    }
}
