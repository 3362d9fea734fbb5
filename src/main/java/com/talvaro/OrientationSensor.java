/*
 * Produces a compass heading corrected to true north. It reads the rotation-vector sensor, or the
 * orientation sensor when no rotation vector exists. The constructor registers with a
 * LocationProvider, and each location callback rebuilds a GeomagneticField.
 * startSensorsWithPermission registers the sensor listener only when fine-location permission is
 * granted. onSensorChanged works out a heading, adds the field's declination, writes into one
 * shared OrientationData and passes it to the listener. No reading is reported until a location
 * has arrived. The matrix, angle and vector buffers and the truncation flag are static, so every
 * instance shares them.
 */
package com.talvaro;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.location.Location;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class OrientationSensor implements SensorEventListener,
        LocationProvider.LocationCallback {

    private static final String TAG = "SensorUtil";

    /**
     * Static scratch buffers shared by all instances. Their 16 entries hold the 4x4 form that
     * getRotationMatrixFromVector and getOrientation accept.
     */
    private static float[] rotationMatrix = new float [16];
    private static float[] remappedMatrix = new float[16];
    private static float[] orientationAngles = new float[3];
    /**
     * Receives the first four rotation-vector values when the full array is rejected.
     */
    private static float[] rotationVector = new float[4];
    /**
     * Static and never reset: after one IllegalArgumentException on any instance, every later
     * event truncates.
     */
    private static boolean truncateVectors = false;

    private volatile LocationProvider locationProvider;

    private Context context;
    private SensorManager sensorManager;

    /**
     * Null until a location arrives; while it is null, onSensorChanged reports nothing.
     */
    private GeomagneticField geomagneticField;
    private OrientationListener listener;

    /**
     * One object is reused for every reading, and listeners receive this same instance, so a
     * caller that keeps a reading must clone it.
     */
    private OrientationData orientationData = new OrientationData();

    /**
     * Feeds a location in directly; a null location is ignored.
     */
    public void updateLocation(Location location)
    {
        updateGeomagneticField(location);
    }


    /**
     * Holds the heading in degrees, an accuracy that is -1 when unknown, and a timestamp from
     * System.currentTimeMillis.
     */
    public static class OrientationData implements Cloneable {
        private double heading;
        private double accuracy = -1.0D;
        private long timestamp;

        public OrientationData() {
        }

        @Override
        public OrientationData clone() {
            try {
                // A shallow copy gives a full snapshot, because every field is a primitive.
                return (OrientationData) super.clone();
            } catch (CloneNotSupportedException e) {
                // This branch is unreachable, because the class implements Cloneable.
                throw new AssertionError();
            }
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public double getAccuracy() {
            return this.accuracy;
        }

        public double getHeading() {
            return this.heading;
        }
    }

    public interface OrientationListener {
        void onOrientationChanged(OrientationData orientationData);
    }

    @Override
    public void onLocationChanged(Location location, OrientationData orientationData) {
        updateGeomagneticField(location);
    }

    /**
     * Returns the live shared object, which the next sensor event overwrites.
     */
    public OrientationData getOrientationData() {
        return this.orientationData;
    }

    public OrientationSensor(Context appContext, OrientationListener listener) {
        this.context = appContext;
        this.listener = listener;
        this.sensorManager = (SensorManager)
                appContext.getSystemService(Context.SENSOR_SERVICE);

        // locationProvider is an instance field and still null in the constructor, so each
        // instance creates its own provider.
        if (locationProvider == null) {
            locationProvider = new LocationProvider();
        }
        locationProvider.register(appContext, this);
    }



    /**
     * Unregisters only the sensor listener; the LocationProvider registration stays in place.
     */
    public void stopSensors() {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
        }

    }

    public void startSensorsWithPermission() {
        // Without fine-location permission, a long toast asks the user to enable location
        // permission and no sensor is registered.
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            this.registerSensors();
        } else {
            Toast.makeText(this.context, "需要开启定位权限", Toast.LENGTH_LONG).show();
        }

    }

    private void registerSensors() {
        Sensor sensor;
        int sampling;
        // The rotation vector is preferred, at a 16000 microsecond sampling period (4 * 4000).
        // Otherwise the orientation sensor is used at SENSOR_DELAY_GAME.
        if (this.hasRotationVectorSensor(this.context)) {
            sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            sampling = 4 * 4000;
        } else {
            sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (sensor == null) {
                // With no orientation sensor either, nothing is registered and no heading is ever
                // reported.
                return;
            }

            sampling = SensorManager.SENSOR_DELAY_GAME;
        }

        this.sensorManager.registerListener(this, sensor, sampling);
    }

    private void updateGeomagneticField(Location location) {
        if (location != null) {
            // Declination depends on latitude, longitude, altitude and the fix time in
            // milliseconds.
            this.geomagneticField = new GeomagneticField((float)location.getLatitude(),
                    (float)location.getLongitude(),
                    (float)location.getAltitude(), location.getTime());
        }

    }

    @Override
    public void getLastKnownLocation(Location location) {
        updateGeomagneticField(location);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // accuracy stays -1 unless the rotation vector supplies a fifth value.
        double heading = 0.0D;
        double accuracy = -1.0D;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ORIENTATION:
                // The orientation sensor's first value is already an azimuth in degrees, so it
                // needs no conversion.
                heading = event.values[0];
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                // Some devices deliver more values than the rotation matrix accepts; fall back to the first four
                if (!truncateVectors){
                    try {
                        // Tries the full values array first; only a rejected array switches to the
                        // four-value path.
                        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                    }catch (IllegalArgumentException e) {
                        String error = "Samsung device error? Will truncate vectors - " + e;
                        truncateVectors = true;
                        updateRotationVector(event.values);
                    }
                } else {
                    updateRotationVector(event.values);
                }
                // Display rotation is read on every event, so the heading follows screen
                // orientation changes.
                DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                // If the default display is null, orientationAngles is not recomputed and keeps
                // the previous event's azimuth.
                if (dm.getDisplay(Display.DEFAULT_DISPLAY) != null) {
                    int rotation = dm.getDisplay(Display.DEFAULT_DISPLAY).getRotation();
                    remapForDisplayRotation(rotation);
                }

                // The azimuth comes out in radians within -π to π. For example, -π/2 gives -90
                // degrees.
                heading = Math.toDegrees(orientationAngles[0]);
                if (event.values.length > 4) {
                    // The fifth rotation-vector value is the sensor's estimated heading accuracy,
                    // in radians.
                    accuracy = event.values[4];
                }
                break;
            default:
                // Other sensor types return early, so the listener is not called.
                return;
        }

        if (this.geomagneticField != null) {
            // Magnetic heading corrected by the local declination
            heading = (double) NumberUtils.positiveMod((float) (heading + (float) this.geomagneticField.getDeclination()), 360.0F);
            // The fields of the shared object are updated in place just before it is passed to the
            // listener.
            this.orientationData.timestamp = System.currentTimeMillis();
            this.orientationData.heading = heading;
            this.orientationData.accuracy = accuracy;
            if (this.listener != null) {
                this.listener.onOrientationChanged(this.orientationData);
            }
        }

    }

    /**
     * Remaps device axes to the screen's axes so the azimuth matches what the user sees.
     * ROTATION_90, for example, maps the device X axis onto Y and the Y axis onto minus X. The
     * result goes into the static orientationAngles.
     */
    private void remapForDisplayRotation(int rotation) {
        switch(rotation) {
            case Surface.ROTATION_0:
                SensorManager.getOrientation(rotationMatrix, orientationAngles);
                break;
            case Surface.ROTATION_90:
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remappedMatrix);
                SensorManager.getOrientation(remappedMatrix, orientationAngles);
                break;
            case Surface.ROTATION_180:
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, remappedMatrix);
                SensorManager.getOrientation(remappedMatrix, orientationAngles);
                break;
            case Surface.ROTATION_270:
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, remappedMatrix);
                SensorManager.getOrientation(remappedMatrix, orientationAngles);
                break;
            default:
                // An unrecognised rotation value uses the unmapped matrix, as ROTATION_0 does.
                SensorManager.getOrientation(rotationMatrix, orientationAngles);
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Gets its own SensorManager from the given context instead of using the field.
     */
    private boolean hasRotationVectorSensor(Context context) {
        SensorManager sensorManager =
                (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
    }

    private void updateRotationVector(float[] values) {
        // values must hold at least four entries, or arraycopy throws.
        System.arraycopy(values, 0, rotationVector, 0, 4);
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);
    }

}
