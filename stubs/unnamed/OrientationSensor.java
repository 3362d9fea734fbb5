// Stand-in for the positioning core of the BLE location library com.galnotia.locationlib, shipped
// obfuscated in the default package (imported here as "unnamed"; not in the repo, not served).
// The heading from the rotation-vector sensor.
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galnotia.locationlib.ble.DirectionListener;

public class OrientationSensor {
    public final SensorManager sensorManager;
    public final Sensor sensor;
    public DirectionListener directionListener;
    /** degrees from north, 0..360 */
    public float heading;

    public final SensorEventListener sensorListener = new SensorEventListener() {
        private final float[] rotation = new float[9];
        private final float[] orientation = new float[3];

        @Override
        public void onSensorChanged(SensorEvent event) {
            SensorManager.getRotationMatrixFromVector(rotation, event.values);
            SensorManager.getOrientation(rotation, orientation);
            heading = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
            if (directionListener != null) {
                directionListener.onDirectionChange(heading);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public OrientationSensor(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
        this.sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }
}
