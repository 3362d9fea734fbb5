// Stand-in for the positioning core of the BLE location library com.galnotia.locationlib, shipped
// obfuscated in the default package (imported here as "unnamed"; not in the repo, not served).
// Whether the device stands still, from the accelerometer.
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class MotionSensor {
    private static final float MOVE_THRESHOLD = 0.6f;
    private static final long STILL_AFTER_MS = 2000;

    public final SensorManager sensorManager;
    public final Sensor sensor;
    /** always report standing still */
    public boolean absoluteStatic;
    public boolean enabled = true;
    private volatile long lastMove;

    public final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            double g = Math.sqrt(x * x + y * y + z * z);
            if (Math.abs(g - SensorManager.GRAVITY_EARTH) > MOVE_THRESHOLD) {
                lastMove = System.currentTimeMillis();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public MotionSensor(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
        this.sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /** true while the device stands still (no movement for two seconds, or absolutely static) */
    public boolean getMotion() {
        if (absoluteStatic) {
            return true;
        }
        return enabled && System.currentTimeMillis() - lastMove > STILL_AFTER_MS;
    }
}
