/*
 * Hands itself to the binding engine through LocalBinder, so calls go straight to the service
 * object in the same process. resumeSensors creates a listener the first time, preferring the
 * primary sensor and falling back to the second kind. It then registers the listener and
 * broadcasts the change inside the app's own package, and later resumes reuse the same listener.
 * pauseSensors and onDestroy unregister it.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

import unnamed.FallbackSensorListener;
import unnamed.PrimarySensorListener;
import unnamed.SensorSupport;
import unnamed.WallpaperSettings;

/**
 * Keeps the tilt sensor of the 4D wallpaper: the wallpaper engine binds to it, resumes it while it is
 * visible and pauses it while hidden. Each new listener is announced with
 * {@link WallpaperSettings#ACTION_SENSORS_CHANGED}.
 */
public class SensorsForeground extends Service {

    public class LocalBinder extends Binder {
        public SensorsForeground getService() {
            return SensorsForeground.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    /**
     * Null until a resume finds a supported sensor, and it stays null when neither kind is
     * available.
     */
    private MySensorEventListener sensorListener;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public MySensorEventListener getSensorListener() {
        return sensorListener;
    }

    public void resumeSensors() {
        if (sensorListener == null) {
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            SensorSupport support = new SensorSupport(sensorManager);
            if (support.isPrimaryAvailable()) {
                sensorListener = new PrimarySensorListener(sensorManager, this);
            } else if (support.isFallbackAvailable()) {
                sensorListener = new FallbackSensorListener(sensorManager, this);
            } else {
                // With no sensor of either kind, nothing is registered and no broadcast goes out.
                return;
            }
        }
        sensorListener.register();
        // Sent after every successful registration, not only the first; setPackage keeps the
        // broadcast inside this app.
        sendBroadcast(new Intent(WallpaperSettings.ACTION_SENSORS_CHANGED).setPackage(getPackageName()));
    }

    public void pauseSensors() {
        if (sensorListener != null) {
            sensorListener.unregister();
        }
    }

    @Override
    public void onDestroy() {
        pauseSensors();
        super.onDestroy();
    }
}
