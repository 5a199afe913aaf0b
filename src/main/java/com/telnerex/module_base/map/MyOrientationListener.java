/*
 * Reports the device heading from the rotation-vector sensor to a single callback. start gets the
 * sensor service and registers this object for rotation-vector updates at UI rate; stop
 * unregisters it. Each sensor event becomes an azimuth in degrees, which is compared with the
 * previous reading.
 */
package com.telnerex.module_base.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听：手机朝向（绕 z 轴的角度）变化超过 1 度时回调，用于地图上定位图标的朝向
 */
public class MyOrientationListener implements SensorEventListener {
    private final Context context;
    private SensorManager sensorManager;
    private float lastX;
    private OnOrientationListener onOrientationListener;
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }

    public MyOrientationListener(Context context) {
        this.context = context;
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        this.onOrientationListener = listener;
    }

    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // If there is no sensor service, start returns silently and the callback never fires.
        if (sensorManager == null) {
            return;
        }
        // If the device has no rotation-vector sensor, nothing is registered and the callback
        // likewise never fires.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Does nothing if start never obtained a SensorManager.
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            return;
        }
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        // getOrientation gives the azimuth in radians from -π to π. Adding 360 and taking the
        // remainder maps the degrees into 0 to 360, so -90 becomes 270.
        float x = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
        // lastX is updated on every event, so each reading is compared with the previous one, not
        // with the last value reported. A slow turn of under one degree per event therefore never
        // fires. Near north, 359.5 against 0.5 differs by 359 and does fire.
        if (Math.abs(x - lastX) > 1.0) {
            if (onOrientationListener != null) {
                onOrientationListener.onOrientationChanged(x);
            }
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
