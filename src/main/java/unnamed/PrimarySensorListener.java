/*
 * Reads the game rotation vector, which uses no magnetometer. It turns each event into a rotation
 * matrix and then into orientation angles in radians. Roll and pitch are divided by pi/2 so that a
 * quarter turn becomes 1, then passed through clamp into tiltX and tiltY.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** The tilt from the game rotation vector: the phone's roll and pitch, a quarter turn being 1. */
public class PrimarySensorListener extends MySensorEventListener {
    /**
     * Buffers reused for every event, so no arrays are allocated per sensor reading.
     */
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];

    public PrimarySensorListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context);
    }

    @Override
    protected Sensor sensor() {
        return sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        float quarter = (float) (Math.PI / 2);
        // Index 2 is roll and index 1 is pitch; a roll of pi/4 gives 0.5 before clamp.
        tiltX = clamp(orientation[2] / quarter);
        tiltY = clamp(orientation[1] / quarter);
    }
}
