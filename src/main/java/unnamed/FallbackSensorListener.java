package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** The tilt from the accelerometer, for phones without a rotation vector: gravity's pull along x and y. */
public class FallbackSensorListener extends MySensorEventListener {

    public FallbackSensorListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context);
    }

    @Override
    protected Sensor sensor() {
        return sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        tiltX = clamp(-event.values[0] / SensorManager.GRAVITY_EARTH);
        tiltY = clamp(event.values[1] / SensorManager.GRAVITY_EARTH - 0.5f);
    }
}
