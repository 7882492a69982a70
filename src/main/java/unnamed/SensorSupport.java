/*
 * Reports whether the sensor manager offers a game rotation vector sensor, the primary choice, or
 * an accelerometer as the fallback; a null manager means neither.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/** Which tilt sensors the phone has for the 4D wallpaper. */
public class SensorSupport {
    private final SensorManager sensorManager;

    public SensorSupport(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    public boolean isPrimaryAvailable() {
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR) != null;
    }

    public boolean isFallbackAvailable() {
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }
}
