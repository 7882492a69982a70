package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The phone's tilt for the 4D wallpaper: each subclass reads it from one sensor and keeps it as
 * tiltX / tiltY, each from -1 to 1 (0 held upright and flat to the eye).
 */
public abstract class MySensorEventListener implements SensorEventListener {
    protected final SensorManager sensorManager;
    protected final Context context;
    protected volatile float tiltX;
    protected volatile float tiltY;

    protected MySensorEventListener(SensorManager sensorManager, Context context) {
        this.sensorManager = sensorManager;
        this.context = context;
    }

    /** The sensor this listener reads. */
    protected abstract Sensor sensor();

    public void register() {
        Sensor sensor = sensor();
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    public float getTiltX() {
        return tiltX;
    }

    public float getTiltY() {
        return tiltY;
    }

    protected static float clamp(float value) {
        return Math.max(-1f, Math.min(1f, value));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
