/*
 * Watches the default accelerometer and calls onStillAfterMotion once the device has moved and
 * then stayed at rest. register and unregister attach and detach the inner listener. Each sample
 * is compared with the previous one: the first sample takes the state from START to STILL, a
 * change above the threshold sets MOVING, and a change below it returns to STILL. A device that
 * stays still and never moves does not trigger the callback.
 */
package com.quavafen.wallpaper.media.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public abstract class MotionTrigger {

    private static final String TAG = "c";

    // Private constants
    private static final int SENSOR_TYPE_ACCELEROMETER = Sensor.TYPE_ACCELEROMETER;
    private static final int STATE_START = 1;
    private static final int STATE_MOVING = 2;
    private static final int STATE_STILL = 3;
    private static final int SENSOR_DELAY = SensorManager.SENSOR_DELAY_NORMAL;
    /**
     * Compared with the Euclidean distance between consecutive readings: a change of (1, 0.5, 0.5)
     * gives about 1.22 and counts as motion.
     */
    private static final double MOTION_THRESHOLD = 1.2;
    /**
     * Rest must last longer than this, measured from the first quiet sample. It is checked only
     * when a sample arrives, so the callback can come later.
     */
    private static final int STILL_THRESHOLD_MS = 200;

    // Instance variables
    private SensorListener listener;
    private SensorManager sensorManager;
    private Sensor sensor;
    private float lastX, lastY, lastZ;
    private boolean registered = false;
    /**
     * Set when motion ends and cleared when the callback fires, so one episode of motion gives at
     * most one callback.
     */
    private boolean pendingTrigger = false;
    private int state = STATE_START;
    private long stillSinceMs = 0;

    public MotionTrigger(Context context) {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        // Without an accelerometer, listener stays null and register and unregister do nothing.
        sensor = sensorManager.getDefaultSensor(SENSOR_TYPE_ACCELEROMETER);
        if (sensor != null) {
            listener = new SensorListener();
        }
    }

    private void resetState() {
        state = STATE_START;
        pendingTrigger = false;
    }

    public void register() {
        if (sensor != null && !registered) {
            sensorManager.registerListener(listener, sensor, SENSOR_DELAY);
            registered = true;
            // Resetting drops a trigger left pending from an earlier session; the next sample only
            // seeds the stored reading.
            resetState();
        }
    }

    public void unregister() {
        if (sensor != null && registered) {
            sensorManager.unregisterListener(listener);
            registered = false;
        }
    }

    // 设备先移动后静止超过阈值时回调
    public abstract void onStillAfterMotion();

    class SensorListener implements SensorEventListener {

        public SensorListener() {

        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        public void onSensorChanged(SensorEvent event) {
            if (event.sensor == null) return;
            if (event.sensor.getType() == SENSOR_TYPE_ACCELEROMETER) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                if (state == STATE_START) {
                    state = STATE_STILL;
                    stillSinceMs = System.currentTimeMillis();
                } else {
                    // Check to see if there is motion
                    float mx = Math.abs(lastX - x);
                    float my = Math.abs(lastY - y);
                    float mz = Math.abs(lastZ - z);

                    double movement = Math.sqrt(mx * mx + my * my + mz * mz);
                    if (movement > MOTION_THRESHOLD) {
                        // Device is moving currently
                        state = STATE_MOVING;
                    } else if (state == STATE_MOVING) {
                        // Motion just stopped; start counting
                        state = STATE_STILL;
                        pendingTrigger = true;
                        stillSinceMs = System.currentTimeMillis();
                    } else if (state == STATE_STILL) {
                        // We've had no motion since this value, check threshold
                        long now = System.currentTimeMillis();
                        // Example: motion stops at t = 1000 ms; a sample at 1150 does nothing, and
                        // a sample at 1210 fires the callback.
                        if (pendingTrigger && now - stillSinceMs > STILL_THRESHOLD_MS) {
                            onStillAfterMotion();
                            pendingTrigger = false;
                        }
                    }
                }
                // Stored after the comparison, so each sample is measured against the one just
                // before it.
                lastX = x;
                lastY = y;
                lastZ = z;
            }
        }
    }
}
