package com.quavafen.stepaward.business.manager.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 计步传感器：注册 TYPE_STEP_COUNTER，保存开机以来的累计步数
 */
public class StepHelper {

    private static SensorManager sensorManager;
    private static int stepCount = -1;

    private static final SensorEventListener LISTENER = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            stepCount = (int) event.values[0];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * 开始监听；设备没有计步传感器时返回 false
     */
    public static synchronized boolean start(Context context) {
        if (sensorManager != null) {
            return true;
        }
        SensorManager manager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            return false;
        }
        manager.registerListener(LISTENER, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager = manager;
        return true;
    }

    /**
     * 最近一次读数，还没有读数时为 -1
     */
    public static int getStepCount() {
        return stepCount;
    }

    public static synchronized void release() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(LISTENER);
            sensorManager = null;
        }
    }
}
