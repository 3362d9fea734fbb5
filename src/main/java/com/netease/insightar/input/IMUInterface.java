/*
 * Streams accelerometer, gyroscope and gravity readings from one shared instance to native code,
 * with sensor events handled on its own IMU handler thread. start resolves the sensors, preferring
 * the uncalibrated gyroscope, reports a missing one with an error code, resets per-sensor state
 * and registers one listener for all three. The listener maps each event's clock onto wall-clock
 * seconds from base times taken on the first two samples, and logs arrival times that getFPS turns
 * into rates. The arrival lists are guarded by the instance lock, and the volatile state lets
 * events arriving while stopped be dropped.
 */
package com.netease.insightar.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.talvaro.Logger;
import com.netease.insightar.ar.AREnginesAvailability;

import java.util.ArrayList;

public class IMUInterface {

    private static final String TAG = IMUInterface.class.getSimpleName();
    /**
     * Created lazily by getInstance; the constructor is private.
     */
    private static IMUInterface instance;

    private SensorManager sensorManager = null;
    private HandlerThread handlerThread;
    private Handler handler;

    private Sensor accelerometer;
    private Sensor gyroscope;
    private Sensor gravitySensor;

    /**
     * Sensor types actually in use, compared against each event's type to route it to the right
     * branch.
     */
    private int accelSensorType, gyroSensorType, gravitySensorType;

    private static final int STATE_STOPPED = 0;
    private static final int STATE_RUNNING = 1;
    /**
     * Written by start and stop and read by the listener on the IMU thread, which drops events
     * while it is STATE_STOPPED.
     */
    private volatile int state = STATE_STOPPED;

    private static final int ACCEL_INDEX = 0;
    private static final int GYRO_INDEX = 1;
    private static final int GRAVITY_INDEX = 2;

    /**
     * Each count goes 0 (nothing seen), 1 (wall-clock base taken), 2 (event base taken, data
     * flowing) and then stays at 2.
     */
    private int[] sampleCounts = new int[3]; // Per-sensor sample state: accel, gyro, gravity
    /**
     * Wall-clock arrival times, at most 100 per sensor, read by getFPS under the instance lock.
     */
    private ArrayList<Double> accelTimestamps = new ArrayList<>();
    private ArrayList<Double> gyroTimestamps = new ArrayList<>();
    private ArrayList<Double> gravityTimestamps = new ArrayList<>();

    /**
     * Event-clock seconds of each sensor's second sample; together with systemBaseTimes it shifts
     * event timestamps onto wall-clock time.
     */
    private double[] eventBaseTimes = new double[3]; // 0 - accel, 1 - gyro, 2 - gravity
    private double[] systemBaseTimes = new double[4]; // 0 - accel, 1 - gyro, 2 - gravity

    /**
     * Reused for every event of that sensor, so native code receives the same array object on each
     * call.
     */
    private double[] accelValues = new double[3];
    private double[] gyroValues = new double[3];
    private double[] gravityValues = new double[3];

    private native void onIMUDataNative(int sensorId, double[] data, double timeStamp);

    private native void onSensorStartedNative(); // called on the first accelerometer sample after start

    private native void onSensorErrorNative(int err);
    /**
     * Static check usable without starting anything: reports the first missing sensor in the order
     * accelerometer, gyroscope, gravity and returns Device_NO_IMU, or Available when all three
     * exist. It checks the calibrated gyroscope type, while start tries the uncalibrated one first
     * and falls back to it.
     */
    public static int CheckSensorAccessible(Context androidContext) {
        SensorManager localSensorManager = (SensorManager)androidContext.getSystemService(Context.SENSOR_SERVICE);
        if (localSensorManager == null) {
            Logger.error(TAG, "Could not get SensorManager");
            return AREnginesAvailability.Device_NO_IMU.getValue();
        }

        Sensor localAccelerometer = localSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor localGyroscope = localSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        Sensor localGravity = localSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);

        String failedSensor = "";
        if (localAccelerometer == null) {
            failedSensor += "Acceleration";
        } else if (localGyroscope == null) {
            failedSensor += "Gyroscope";
        } else if (localGravity == null) {
            failedSensor += "Gravity";
        }

        if (failedSensor.isEmpty()) {
            return AREnginesAvailability.Available.getValue();
        } else {
            Logger.error(TAG, "Could not get " + failedSensor);
            return AREnginesAvailability.Device_NO_IMU.getValue();
        }
    }

    /**
     * Quits the looper and drops both references; the next startHandlerThread makes a fresh pair.
     */
    private void quitHandlerThread() {
        handlerThread.quit();
        handler = null;
        handlerThread = null;
    }

    /**
     * Any existing thread is quit first so the instance keeps a single IMU thread.
     */
    private void startHandlerThread() {
        if (handlerThread != null) {
            quitHandlerThread();
        }
        handlerThread = new HandlerThread("IMU");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * The handler thread lives from construction; start and stop only register and unregister the
     * listener on it.
     */
    private IMUInterface() {
        state = STATE_STOPPED;
        startHandlerThread();
    }

    public static synchronized IMUInterface getInstance() {
        if (instance == null) {
            instance = new IMUInterface();
        }
        return instance;
    }

    /**
     * Quits the handler thread if the instance is ever collected.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        if (handlerThread != null)
            quitHandlerThread();
    }

    // get IMU FPS, follows accel, gyro, gravity
    public synchronized double[] getFPS() {
        // The rate is the number of intervals (arrivals minus one) divided by the span in seconds
        // between the oldest and newest arrival. For example, 100 arrivals over 0.5 s give 198.
        // With fewer than 3 arrivals the rate stays 0.
        double[] fps = {0.0, 0.0, 0.0};
        if (accelTimestamps.size() > 2) {
            fps[0] = (accelTimestamps.size() - 1) / (accelTimestamps.get(accelTimestamps.size() - 1) - accelTimestamps.get(0));
        }
        if (gyroTimestamps.size() > 2) {
            fps[1] = (gyroTimestamps.size() - 1) / (gyroTimestamps.get(gyroTimestamps.size() - 1) - gyroTimestamps.get(0));
        }
        if (gravityTimestamps.size() > 2) {
            fps[2] = (gravityTimestamps.size() - 1) / (gravityTimestamps.get(gravityTimestamps.size() - 1) - gravityTimestamps.get(0));
        }
        return fps;

    }

    /**
     * Each branch records the wall-clock arrival time, copies the three axes, then advances that
     * sensor's sample count. The first sample only stores the wall-clock base (and, for the
     * accelerometer, notifies native code) and is not forwarded; the second stores its own event
     * time as the event base, so from then on the timestamp is systemBase + eventTime - eventBase.
     * Example: first sample at wall 1000.000 s, second with event time 50.005 s yields 1000.000
     * for the second, and a third at 50.010 s yields 1000.005.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (state == STATE_STOPPED) {
                return;
            }

            double deviceTimeStamp = event.timestamp * 1e-9; // From nanoseconds to seconds
            // Accel
            if (event.sensor.getType() == accelSensorType) {
                // Locked to match getFPS, which reads the same lists.
                synchronized (IMUInterface.this) {
                    accelTimestamps.add(System.currentTimeMillis() * 1e-3);
                    // Dropping the oldest keeps the window at 100 arrivals.
                    if (accelTimestamps.size() > 100) {
                        accelTimestamps.remove(0);
                    }
                }
                accelValues[0] = event.values[0];
                accelValues[1] = event.values[1];
                accelValues[2] = event.values[2];
                if (sampleCounts[ACCEL_INDEX] == 0) {
                    systemBaseTimes[ACCEL_INDEX] = System.currentTimeMillis() * 1e-3;
                    sampleCounts[ACCEL_INDEX] += 1;
                    onSensorStartedNative();
                } else if (sampleCounts[ACCEL_INDEX] == 1) {
                    eventBaseTimes[ACCEL_INDEX] = event.timestamp * 1e-9;
                    sampleCounts[ACCEL_INDEX] += 1;
                }

                if (sampleCounts[ACCEL_INDEX] > 1) {
                    // Native sensor ids: 0 accelerometer, 1 gyroscope, 2 gravity.
                    onIMUDataNative(0, accelValues,
                            systemBaseTimes[ACCEL_INDEX] + deviceTimeStamp - eventBaseTimes[ACCEL_INDEX]);
                }
            } else if (event.sensor.getType() ==  gyroSensorType) {
                synchronized (IMUInterface.this) {
                    gyroTimestamps.add(System.currentTimeMillis() * 1e-3);
                    if (gyroTimestamps.size() > 100) {
                        gyroTimestamps.remove(0);
                    }
                }
                gyroValues[0] = event.values[0];
                gyroValues[1] = event.values[1];
                gyroValues[2] = event.values[2];
                // Same two-sample base setup as the accelerometer, without the started
                // notification.
                if (sampleCounts[GYRO_INDEX] == 0) {
                    systemBaseTimes[GYRO_INDEX] = System.currentTimeMillis() * 1e-3;
                    sampleCounts[GYRO_INDEX] += 1;
                } else if (sampleCounts[GYRO_INDEX] == 1) {
                    eventBaseTimes[GYRO_INDEX] = event.timestamp * 1e-9;
                    sampleCounts[GYRO_INDEX] += 1;
                }

                if (sampleCounts[GYRO_INDEX] > 1) {
                    onIMUDataNative(1, gyroValues,
                            systemBaseTimes[GYRO_INDEX] + deviceTimeStamp - eventBaseTimes[GYRO_INDEX]);
                }

            } else if (event.sensor.getType() == gravitySensorType) {
                synchronized (IMUInterface.this) {
                    gravityTimestamps.add(System.currentTimeMillis() * 1e-3);
                    if (gravityTimestamps.size() > 100) {
                        gravityTimestamps.remove(0);
                    }
                }
                gravityValues[0] = event.values[0];
                gravityValues[1] = event.values[1];
                gravityValues[2] = event.values[2];
                if (sampleCounts[GRAVITY_INDEX] == 0) {
                    systemBaseTimes[GRAVITY_INDEX] = System.currentTimeMillis() * 1e-3;
                    sampleCounts[GRAVITY_INDEX] += 1;
                } else if (sampleCounts[GRAVITY_INDEX] == 1) {
                    eventBaseTimes[GRAVITY_INDEX] = event.timestamp * 1e-9;
                    sampleCounts[GRAVITY_INDEX] += 1;
                }

                if (sampleCounts[GRAVITY_INDEX] > 1) {
                    onIMUDataNative(2, gravityValues,
                            systemBaseTimes[GRAVITY_INDEX] + deviceTimeStamp - eventBaseTimes[GRAVITY_INDEX]);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Returns 0 when already running or once all three listeners are registered; otherwise 6 (no
     * SensorManager), 7 (no accelerometer), 8 (no gyroscope) or 9 (no gravity sensor), each also
     * sent to onSensorErrorNative, with state left stopped.
     */
    public int start(Context androidContext) {
        if (state == STATE_RUNNING) {
            return 0;
        }

        sensorManager = (SensorManager)androidContext.getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager == null) {
            Logger.error(TAG, "Cannot access SensorManager");

            state = STATE_STOPPED;
            onSensorErrorNative(6);
            return 6;
        }

        // The accelerometer is resolved only while none is cached, so later starts keep the first
        // one found and its type.
        if (accelerometer == null) {
            Logger.warn(TAG, "Sensor TYPE_ACCELEROMETER_UNCALIBRATED not available,use TYPE_ACCELEROMETER");

            accelSensorType = Sensor.TYPE_ACCELEROMETER; //fallback
            accelerometer = sensorManager.getDefaultSensor(accelSensorType);
        }

        // The gyroscope is re-resolved on every start, trying the uncalibrated type first.
        gyroSensorType = Sensor.TYPE_GYROSCOPE_UNCALIBRATED;
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED);
        Logger.info(TAG, "use TYPE_GYROSCOPE_UNCALIBRATED Sensor");

        if (gyroscope == null) {
            Logger.warn(TAG, "Sensor TYPE_GYROSCOPE_UNCALIBRATED not available,use TYPE_GYROSCOPE");

            gyroSensorType = Sensor.TYPE_GYROSCOPE; //fallback
            gyroscope = sensorManager.getDefaultSensor(gyroSensorType);
        }

        gravitySensorType = Sensor.TYPE_GRAVITY;
        gravitySensor = sensorManager.getDefaultSensor(gravitySensorType);

        if (accelerometer == null) {
            Logger.error(TAG, "No acce Sensor");

            onSensorErrorNative(7);
            return 7;
        }

        if (gyroscope == null) {
            Logger.error(TAG, "No gyro Sensor");

            onSensorErrorNative(8);
            return 8;
        }

        if (gravitySensor == null) {
            Logger.error(TAG, "No grav Sensor");

            onSensorErrorNative(9);
            return 9;
        }

        // start
        sampleCounts[0] = 0;
        // Resetting the counts makes the next sample of each sensor take new base times, so a
        // restart re-anchors the timestamps.
        sampleCounts[1] = 0;
        sampleCounts[2] = 0;

        eventBaseTimes[0] = 0;
        eventBaseTimes[1] = 0;
        eventBaseTimes[2] = 0;

        // Cleared under the same lock getFPS takes.
        synchronized (this) {
            accelTimestamps.clear();
            gyroTimestamps.clear();
            gravityTimestamps.clear();
        }

        if(accelerometer != null){
            // The rate argument is a period in microseconds: 1e6 / 400 gives 2500, a 400 Hz
            // request, and events are delivered on the IMU handler.
            sensorManager.registerListener(sensorListener, accelerometer ,(int) (1e6 / 400.0), handler);
        }
        if(gyroscope != null){
            sensorManager.registerListener(sensorListener, gyroscope, (int) (1e6 / 400.0), handler);
        }
        if(gravitySensor != null){
            sensorManager.registerListener(sensorListener, gravitySensor, (int) (1e6 / 400.0), handler);
        }

        // Until this is set the listener drops events, including any delivered right after
        // registration.
        state = STATE_RUNNING;
        return 0;
    }

    /**
     * Unregisters all three sensors and drops the SensorManager; the handler thread and cached
     * sensors stay for the next start. Events already queued on the handler are dropped by the
     * listener's state check.
     */
    public void stop() {
        if (state == STATE_STOPPED) {
            return;
        }

        if(accelerometer != null){
            sensorManager.unregisterListener(sensorListener, accelerometer);
        }
        if(gyroscope != null){
            sensorManager.unregisterListener(sensorListener, gyroscope);
        }
        if(gravitySensor != null){
            sensorManager.unregisterListener(sensorListener, gravitySensor);
        }
        sensorManager = null;
        state = STATE_STOPPED;
    }
}
