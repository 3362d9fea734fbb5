/*
 * Abstract front end for locating: it forwards mode and threshold settings to a LocationHelper
 * (helper) and scan control to a PositionCalculator (mBleManager). Subclasses must assign both
 * fields before any other method is called, since almost every method dereferences them. Car mode
 * and absolute-static mode each rewrite the helper's blend proportions, so the last mode call
 * decides the weights.
 */
package com.galnotia.locationlib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.galnotia.locationlib.ble.BleScanListener;
import com.galnotia.locationlib.ble.DirectionListener;
import com.galnotia.locationlib.ble.PositionListener;
import com.galnotia.locationlib.ble.PositionListener2;

import java.util.Arrays;
import java.util.HashSet;

import unnamed.ExpConfig;
import unnamed.PositionCalculator;
import unnamed.LocationConstants;

public abstract
class LocationPresenter {
    public static final String VERSION      = "1.5.9";
    /**
     * 锁，请勿修改
     */
    public final Object lock = new Object();
    public BleScanListener scanListener;
    /**
     * 定位监听器
     */
    public PositionListener  listener;
    public PositionListener2 listener2;
    /**
     * 定位辅助类
     */
    public LocationHelper helper;

    /**
     * Runs scanning; this class also uses its scan period, scanTime and interpolated flag.
     */
    protected PositionCalculator mBleManager;

    private boolean absoluteStatic = false;
    private boolean carMode        = false;

    /**
     * Package-private, so only classes in this package can subclass.
     */
    LocationPresenter() {
    }

    public static
    void setExpMode() {
        ExpConfig.expMode = true;
    }

    /**
     * 扫描Uuid
     */
    public static
    void setScanUuids(String... uuids) {
        // Duplicates are dropped through a HashSet, and the resulting order is not the order
        // given. A null argument leaves the global list unchanged.
        if (uuids != null) LocationConstants.scanUuids = new HashSet<String>(Arrays.asList(uuids))
                .toArray(new String[]{});
    }

    public
    void destory() {
        // Clears the scanner before the helper unregisters its sensors.
        this.mBleManager.clear();
        this.helper.destory();
    }

    public
    void disableAbsoluteStatic() {
        this.absoluteStatic = false;
        this.helper.disbleAbsoluteStatic();
    }

    public
    void disableCarMode() {
        // Restores the default proportions and chain size 5; absoluteStatic stays false.
        this.carMode = false;
        this.helper.setStaticProportion(LocationConstants.defaultStaticProportion);
        this.helper.setMotionProportion(LocationConstants.defaultMotionProportion);
        this.helper.setRssiChainSize(5);
    }

    /***********
     * 拐点模式
     *******/
    public
    void disableInterpolatedMode() {
        this.mBleManager.interpolated = false;
    }

    /***********
     * 近处模式
     *******/
    public
    void disableNearbyMode() {
        this.helper.disableNearbyMode();
    }

    public
    void enableAbsoluteStatic() {
        this.absoluteStatic = true;
        // Replaces the proportions with the absolute-static pairs, but leaves the carMode flag as
        // it is.
        this.helper.enableAbsoluteStatic();
    }

    public
    void enableCarMode() {
        this.carMode = true;
        this.absoluteStatic = false;
        // Runs before the {0, 1} pairs are set, because disbleAbsoluteStatic writes the default
        // pairs and would otherwise overwrite them. {0, 1} always takes the new fix.
        this.helper.disbleAbsoluteStatic();
        this.helper.setStaticProportion(new float[]{0, 1});
        this.helper.setMotionProportion(new float[]{0, 1});
        this.helper.setRssiChainSize(3);
    }

    /***********
     * 拐点模式
     *******/
    public
    void enableInterpolatedMode() {
        this.mBleManager.interpolated = true;
    }

    /***********
     * 近处模式
     *******/
    public
    void enableNearbyMode() {
        this.helper.enableNearbyMode();
    }

    public
    long getBleScanTime() {
        return mBleManager.scanTime;
    }

    public
    long getCheckTime() {
        return this.helper.getCheckTime();
    }

    public
    float[] getMotionProportion() {
        return this.helper.getMotionProportion();
    }

    public
    float[] getStaticProportion() {
        return this.helper.getStaticProportion();
    }

    public
    double getStrictDistance() {
        return this.helper.getStrictDistance();
    }

    public
    int getStrictRssi() {
        return this.helper.getStrictRssi();
    }

    public
    int getStrictSize() {
        return this.helper.getStrictSize();
    }

    public
    void init() {
        // Registers both sensors, then sets a scan period of 1000.
        this.helper.init();
        mBleManager.setScanPeriod(1000);
    }

    public
    void init(boolean enableMotionSensor, long period) {
        // Here the scan period is set before the sensors are registered.
        mBleManager.setScanPeriod(period);
        this.helper.init(enableMotionSensor);
    }

    public
    boolean isAbsoluteStatic() {
        return this.absoluteStatic;
    }

    public
    boolean isCarMode() {
        return this.carMode;
    }

    /***********
     * 拐点模式
     *******/
    public
    boolean isInterpolatedMode() {
        return this.mBleManager.interpolated;
    }

    /**
     * 请求开启蓝牙
     */
    public
    void requestBle(Activity activity) {
        if(activity==null) return;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(mBluetoothAdapter == null || mBluetoothAdapter.isEnabled()) return;
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableIntent, 0);
    }

    public
    void restart() {
        this.mBleManager.restartScan();
    }

    public
    void setBleScanTime(long time) {
        this.mBleManager.scanTime = time;
    }

    public
    void setChangeFloorCount(int time) {
        this.helper.setChangeFloorCount(time);
    }

    public
    void setCheckTime(long time) {
        this.helper.setCheckTime(time);
    }

    public
    void setDirectionListener(DirectionListener listener) {
        this.helper.setDirectionListener(listener);
    }

    public
    void setMotionProportion(float[] proportion) {
        this.helper.setMotionProportion(proportion);
    }

    public
    void setScanListener(BleScanListener listener) {
        this.scanListener = listener;
    }

    public
    void setStaticProportion(float[] proportion) {
        this.helper.setStaticProportion(proportion);
    }

    public
    void setStrictDistance(double val) {
        this.helper.setStrictDistance(val);
    }

    public
    void setStrictRssi(int val) {
        this.helper.setStrictRssi(val);
    }

    public
    void setStrictSize(int val) {
        this.helper.setStrictSize(val);
    }

    public
    void start() {
        this.mBleManager.startScan();
    }

    public
    void stop() {
        this.mBleManager.stopScan();
    }
}
