/*
 * Turns Bluetooth beacon scan lists into a smoothed indoor position and reports it to a
 * PositionListener2, together with the orientation sensor's heading and a status code of 0, 1 or
 * 4. The constructors create the orientation and motion sensors and fill stationBeaconList (map id
 * to beacon stations) through BeaconLoader. init registers the sensor listeners and destory
 * unregisters them. getPosition runs under lock: calculatePosition picks a map and gets a raw fix
 * from PositionCalculator, and that fix is merged into currentPosition as a first fix, a map
 * switch, a rejection, a same-floor blend or a floor-change vote. Blend weights come from the
 * static or motion proportion pair, chosen by the motion sensor's state.
 */
package com.galnotia.locationlib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;

import com.galnotia.locationlib.bean.BeaconStation;
import com.galnotia.locationlib.bean.Position;
import com.galnotia.locationlib.bean.ScanData;
import com.galnotia.locationlib.ble.DirectionListener;
import com.galnotia.locationlib.ble.PositionListener2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.OrientationSensor;
import unnamed.ExpConfig;
import unnamed.BeaconLoader;
import unnamed.PositionCalculator;
import unnamed.LocationConstants;
import unnamed.ScanDataComparator;
import unnamed.MotionSensor;

public
class LocationHelper {

    public static final String VERSION      = "1.5.9";

    /**
     * 加锁，避免扫描回调顺序错乱 请勿修改
     */
    private final Object lock = new Object();
    /**
     * Counts consecutive fixes on a floor other than currentPosition.floorId. It is cleared before
     * every put and on every same-floor fix, so it holds at most one entry: the current candidate
     * floor.
     */
    protected final HashMap<Integer, Integer> floorArray = new HashMap<Integer, Integer>();
    /**
     * Time in milliseconds of the last scan that matched a beacon and chose a map in multi-map
     * mode. It changes only on a match, so it gates the 30-second re-matching in
     * calculatePosition.
     */
    private         long                      lastMatchTime;
    /**
     * Copy of x, y and floorId written by syncLastPosition after accepted fixes, and reset to null
     * when the map or floor switches.
     */
    private         Position                  lastPosition;
    /**
     * Stays true until a fix with non-zero x and y is accepted, so fixes at a zero coordinate keep
     * reporting status 1.
     */
    private         boolean                   firstFix     = true;
    /**
     * Map id to that map's beacon stations, filled by BeaconLoader. While it is empty, getPosition
     * reports status 4.
     */
    public Map<String, List<BeaconStation>> stationBeaconList = new HashMap<String, List<BeaconStation>>();

    /**
     * 动态计算阈值
     */
    private float[] motionProportion = LocationConstants.defaultMotionProportion;
    /**
     * Each pair is {weight of currentPosition, weight of the new fix} used in blending. For
     * example, {1, 0} keeps the old point and {0, 1} takes the new one.
     */
    private float[] staticProportion = LocationConstants.defaultStaticProportion;
    /**
     * Window in milliseconds passed to PositionCalculator.isWithinTime with the previous and new
     * fix times; the result decides between taking the new coordinates directly and blending.
     */
    private long checkTime     = 5 * 1000;
    /**
     * Passed to PositionCalculator.calculatePosition; car mode in LocationPresenter sets it to 3
     * and restores 5.
     */
    private int  rssiChainSize = 5;

    /**
     * 楼层变化次数临界
     */
    private int changeFloorCount = 4;

    /**
     * 严格模式
     */
    private int    strictSize     = 15;
    /**
     * Forwarded with strictSize and nearbyMode to PositionCalculator.calculatePosition.
     */
    private int    strictRssi     = -100;
    /**
     * getPosition rejects a fix whose distance is not below this value, with status 1. Because the
     * test is negated, a NaN distance is rejected too.
     */
    private double strictDistance = 10;

    /**
     * 近处模式
     */
    private boolean nearbyMode = false;

    /**
     * When null, getPosition returns at once without computing anything.
     */
    private final PositionListener2 positionListener;
    /**
     * Exactly one id fixes the map. Otherwise the map is chosen by matching scanned beacons
     * against stationBeaconList.
     */
    private final String[] mapIds;
    /**
     * The single object handed to the listener on every status-0 report; it is updated in place,
     * so listeners receive the same instance each time.
     */
    private final Position currentPosition;
    /**
     * 方向传感器
     */
    private final OrientationSensor directionSensor;
    private final MotionSensor      motionSensor;

    /**
     * Single-map setup that starts at (0, 0) on floor 1 and fetches stations for mapId from
     * beaconUrl with the token.
     */
    public LocationHelper(PositionListener2 p, String beaconUrl, String mapId, String token,
                          Context ctx) {
        this.positionListener = p;
        this.mapIds = new String[]{mapId};
        this.currentPosition = createPosition();
        this.currentPosition.x = 0;
        this.currentPosition.y = 0;
        this.currentPosition.floorId = 1;
        SensorManager manager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        directionSensor = new OrientationSensor(manager);
        motionSensor = new MotionSensor(manager);
        BeaconLoader.loadBeaconsFromUrl(p, beaconUrl, mapId, stationBeaconList, token);
    }

    /**
     * local chooses BeaconLoader.loadBeacons, otherwise loadBeaconsAsync; both write into
     * stationBeaconList for every id in mapIds.
     */
    public LocationHelper(boolean local, PositionListener2 p, Context ctx, String token,
                          String... mapIds) {
        this.positionListener = p;
        this.mapIds = mapIds;
        this.currentPosition = createPosition();
        this.currentPosition.x = 0;
        this.currentPosition.y = 0;
        this.currentPosition.floorId = 1;
        SensorManager manager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        directionSensor = new OrientationSensor(manager);
        motionSensor = new MotionSensor(manager);
        if (local) BeaconLoader.loadBeacons(p, ctx, token, stationBeaconList, mapIds);
        else BeaconLoader.loadBeaconsAsync(p, ctx, token, stationBeaconList, mapIds);
    }

    /**
     * Fresh Position, used both as the starting value and as the empty payload of status 1 and 4
     * reports.
     */
    public static
    Position createPosition() {
        return new Position();
    }

    public static
    void setExpMode() {
        // Static flag shared by every helper and presenter in the process.
        ExpConfig.expMode = true;
    }

    /**
     * 计算坐标
     */
    private Position calculatePosition(List<ScanData> scanDatas) {
        // Single timestamp for this call, so the match time and the 30-second test agree.
        long   now   = System.currentTimeMillis();
        String mapId = currentPosition.mapId;
        // Sorts the caller's list in place with a comparator bound to this helper. The matching
        // loop below then tries scans in that order, so the first-ranked scan that matches wins.
        if (scanDatas != null) Collections.sort(scanDatas, new ScanDataComparator(this));
        // With one configured map, matching is skipped and that id is used.
        if (this.mapIds == null || this.mapIds.length != 1) {
            // Re-match only when no map is known yet or the last match is over 30000 ms old. For
            // example, now - lastMatchTime = 31000 re-matches, while 29000 keeps
            // currentPosition.mapId.
            if ((mapId == null || (now - lastMatchTime) > 30 * 1000) && scanDatas != null) {
                try {
                    if (stationBeaconList != null) {
                        // The labeled break stops all three loops at the first major/minor match.
                        label:
                        for (ScanData s : scanDatas) {
                            for (String e : stationBeaconList.keySet()) {
                                for (BeaconStation b : stationBeaconList.get(e)) {
                                    // Matching uses major and minor only. If the same pair exists
                                    // on several maps, the HashMap key order decides which map is
                                    // picked.
                                    if (s.minor == b.minor && s.major == b.major) {
                                        lastMatchTime = now;
                                        mapId = e;
                                        break label;
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e) {
                    // Any exception during matching leaves mapId as it was before the search.
                    e.printStackTrace();
                }
            }
        }
        else mapId = this.mapIds[0];
        Position position = null;

        if (this.mapIds != null) {
            // Still no map after matching, so fall back to the first configured id.
            if (mapId == null) mapId = mapIds[0];
            List<BeaconStation> beaconStations = this.stationBeaconList==null?null:this.stationBeaconList.get(mapId);
            if (beaconStations!=null && scanDatas!=null) {
                // Previous state is carried into the calculation only when the map is unchanged; a
                // new map starts from a blank Position, and the flag below tells the calculator
                // the map changed.
                Position oldPosition = mapId.equals(currentPosition.mapId) ? this.currentPosition :
                        createPosition();
                position = PositionCalculator
                        .calculatePosition(mapId, oldPosition, beaconStations, scanDatas,
                                !mapId.equals(this.currentPosition.mapId), this.rssiChainSize,
                                this.strictSize, this.strictRssi, this.nearbyMode);
                position.mapId = mapId;
            }
        }

        // Null when mapIds is null, when the chosen map has no station list, or when scanDatas is
        // null; getPosition reports this as status 1.
        return position;
    }

    private
    void syncLastPosition() {
        // Allocated lazily because map and floor switches set it back to null.
        if (lastPosition == null) lastPosition = createPosition();
        lastPosition.x = currentPosition.x;
        lastPosition.y = currentPosition.y;
        lastPosition.floorId = currentPosition.floorId;
    }

    private
    float[] getProportion(boolean isStatic) {
        // The argument is motionSensor.getMotion(): true selects staticProportion and false
        // selects motionProportion.
        if (isStatic) return staticProportion;
        else return motionProportion;
    }

    public
    void destory() {
        // Each sensor is unregistered in its own try block, so a failure on one does not skip the
        // other.
        try {
            if (directionSensor.sensorManager != null && directionSensor.sensor != null) {
                directionSensor.sensorManager.unregisterListener(directionSensor.sensorListener);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (motionSensor.sensorManager != null && motionSensor.sensor != null) {
                motionSensor.sensorManager.unregisterListener(motionSensor.sensorListener);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public
    void disableNearbyMode() {
        this.nearbyMode = false;
    }

    public
    void disbleAbsoluteStatic() {
        // Restores both default pairs, which also replaces any car-mode pairs set through
        // LocationPresenter.
        setStaticProportion(LocationConstants.defaultStaticProportion);
        setMotionProportion(LocationConstants.defaultMotionProportion);
        motionSensor.absoluteStatic = false;
    }

    public
    void enableAbsoluteStatic() {
        // When static, {1, 0} keeps currentPosition unchanged; when moving, {0.5, 0.5} averages
        // the old point and the fix.
        setStaticProportion(new float[]{1, 0});
        setMotionProportion(new float[]{0.5f, 0.5f});
        motionSensor.absoluteStatic = true;
    }

    public
    void enableNearbyMode() {
        this.nearbyMode = true;
    }

    public
    long getCheckTime() {
        return checkTime;
    }

    public
    float[] getMotionProportion() {
        return motionProportion;
    }

    public
    float[] getStaticProportion() {
        return staticProportion;
    }

    public
    double getStrictDistance() {
        return strictDistance;
    }

    public
    int getStrictRssi() {
        return strictRssi;
    }

    public
    int getStrictSize() {
        return strictSize;
    }

    public
    void init() {
        // Same as init(true): both the motion and the orientation listeners are registered.
        init(true);
    }

    public
    void init(boolean enableMotionSensor) {
        // With false, the motion listener is not registered and the sensor is marked disabled.
        // Nothing here sets enabled back to true.
        if (enableMotionSensor) {
            try {
                if (motionSensor.sensorManager != null && motionSensor.sensor != null) {
                    motionSensor.sensorManager.registerListener(motionSensor.sensorListener,
                            motionSensor.sensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else motionSensor.enabled = false;
        try {
            if (directionSensor.sensorManager != null && directionSensor.sensor != null) {
                directionSensor.sensorManager.registerListener(directionSensor.sensorListener,
                        directionSensor.sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public
    boolean isNearbyMode() {
        return nearbyMode;
    }

    /**
     * 请求开启蓝牙
     */
    public
    void requestBle(Activity activity) {
        // Does nothing without an activity, without a Bluetooth adapter, or when Bluetooth is
        // already on; otherwise it asks the system to enable it with request code 0.
        if (activity == null) return;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null || mBluetoothAdapter.isEnabled()) return;
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableIntent, 0);
    }

    /**
     * 设置楼层切换时，需要达到的次数
     */
    public
    void setChangeFloorCount(int changeFloorCount) {
        // A floor switch needs more than this many consecutive fixes on the new floor. With 4, the
        // fifth switches.
        this.changeFloorCount = changeFloorCount;
    }

    public
    void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public
    void setDirectionListener(DirectionListener directListener) {
        directionSensor.directionListener = directListener;
    }

    public
    void setMotionProportion(float[] proportion) {
        // Ignored unless the array has exactly two elements. The array is stored by reference, so
        // later writes by the caller change the blending.
        if (proportion != null && proportion.length == 2) motionProportion = proportion;
    }

    public
    void setRssiChainSize(int rssiChainSize) {
        this.rssiChainSize = rssiChainSize;
    }

    public
    void setStaticProportion(float[] proportion) {
        if (proportion != null && proportion.length == 2) staticProportion = proportion;
    }

    public
    void setStrictDistance(double strictMinDis) {
        this.strictDistance = strictMinDis;
    }

    public
    void setStrictRssi(int strictMinRssi) {
        this.strictRssi = strictMinRssi;
    }

    public
    void setStrictSize(int size) {
        this.strictSize = size;
    }

    public
    void getPosition(List<ScanData> scanDatas) {
        // Lock ordering keeps scan callbacks from interleaving their updates to currentPosition
        // and floorArray.
        if (this.positionListener == null) return;
        synchronized (lock) {
            //出错
            if (scanDatas.size() == 0 || stationBeaconList.size() == 0) {
                // Status 4: empty scan list or no stations loaded yet. scanDatas itself must be
                // non-null.
                positionListener.onPositionChange(createPosition(), directionSensor.heading, 4);
                return;
            }

            // 计算当前位置
            Position   position   = calculatePosition(scanDatas);
            // No map stations, or null scan data in calculatePosition, give status 1.
            if (position == null) {
                positionListener.onPositionChange(createPosition(), directionSensor.heading, 1);
                return;
            }
            // dataTime is the new fix's time; calcTime is the time of the last accepted position.
            // Both go into the isWithinTime checks below.
            final long dataTime   = position.time;
            final long calcTime   = currentPosition.time;

            //第一次定位
            if (firstFix) {
                // The first fix is only accepted with both coordinates non-zero; otherwise
                // firstFix stays true.
                if (position.x == 0.0d || position.y == 0.0d) {
                    positionListener.onPositionChange(createPosition(), directionSensor.heading, 1);
                    return;
                }
                firstFix = false;
                currentPosition.mapId = position.mapId;
                currentPosition.x = position.x;
                currentPosition.y = position.y;
                currentPosition.floorId = position.floorId;
                currentPosition.time = position.time;
                currentPosition.distance = position.distance;
                syncLastPosition();
                positionListener.onPositionChange(currentPosition, directionSensor.heading, 0);
                return;
            }
            //切换楼层
            else if (!position.mapId.equals(currentPosition.mapId)) {
                // A map change is taken at once, without the distance test or floor voting.
                // floorArray is left as it is.
                currentPosition.x = position.x;
                currentPosition.y = position.y;
                currentPosition.floorId = position.floorId;
                currentPosition.mapId = position.mapId;
                currentPosition.time = position.time;
                currentPosition.distance = position.distance;
                positionListener.onPositionChange(currentPosition, directionSensor.heading, 0);
                lastPosition = null;
                return;
            }
            //如果超过严格距离
            else if (!(position.distance < this.strictDistance)) {
                // Distance at or above strictDistance: status 1, and currentPosition is kept.
                positionListener.onPositionChange(createPosition(), directionSensor.heading, 1);
                return;
            }

            else if (position.floorId == currentPosition.floorId) {
                // Same floor. If calcTime and dataTime fall within checkTime, the raw fix is used;
                // otherwise it is blended. For example, with pro {0.5, 0.5}, current x 10 and fix
                // x 20 give 15.
                double x, y;
                if (PositionCalculator.isWithinTime(calcTime, dataTime, this.checkTime)) {
                    x = position.x;
                    y = position.y;
                } else {
                    float[] pro = getProportion(motionSensor.getMotion());
                    x = currentPosition.x * pro[0] + position.x * pro[1];
                    y = currentPosition.y * pro[0] + position.y * pro[1];
                }
                // A fix on the current floor cancels any pending floor-change vote.
                floorArray.clear();
                currentPosition.x = x;
                currentPosition.y = y;
                currentPosition.time = dataTime;
                currentPosition.distance = position.distance;
                currentPosition.mapId = position.mapId;
                //同步点
                syncLastPosition();
                positionListener.onPositionChange(currentPosition, directionSensor.heading, 0);
                return;
            } else {
                // Previous vote count for this floor, or 0. For example, with current floor 2 and
                // changeFloorCount 4, fixes on floor 3 count 1, 2, 3, 4, 5 and the fifth switches;
                // a fix on floor 4 in between restarts the count at 1.
                final int
                        v =
                        floorArray.containsKey(position.floorId) ?
                                floorArray.get(position.floorId) : 0;
                floorArray.clear();
                floorArray.put(position.floorId, v + 1);
                //切换楼层
                if (v + 1 > changeFloorCount) {
                    currentPosition.x = position.x;
                    currentPosition.y = position.y;
                    currentPosition.floorId = position.floorId;
                    currentPosition.time = position.time;
                    currentPosition.distance = position.distance;
                    currentPosition.mapId = position.mapId;

                    floorArray.clear();
                    //刷新
                    positionListener.onPositionChange(currentPosition, directionSensor.heading, 0);
                    lastPosition = null;
                    return;
                }

                // While voting, the new floor's coordinates are discarded; estimatePosition gives
                // a point on the current map and floor from the current coordinates.
                final String mapId = currentPosition.mapId;
                final List<BeaconStation> beaconStations = stationBeaconList.get(mapId);
                Position estimate = PositionCalculator
                        .estimatePosition(mapId, currentPosition.x, currentPosition.y,
                                currentPosition.floorId, beaconStations);

                final double x, y;
                // Same window rule as the same-floor case, but using the estimate's time.
                if (PositionCalculator.isWithinTime(calcTime, estimate.time, checkTime)) {
                    x = estimate.x;
                    y = estimate.y;
                } else {
                    float[] pro = getProportion(motionSensor.getMotion());
                    x =  currentPosition.x * pro[0] + estimate.x * pro[1];
                    y =  currentPosition.y * pro[0] + estimate.y * pro[1];
                }
                estimate.x = x;
                estimate.y = y;

                // Only coordinates, time and distance change here; floorId and mapId stay on the
                // current floor.
                currentPosition.x = estimate.x;
                currentPosition.y = estimate.y;
                currentPosition.time = estimate.time;
                currentPosition.distance = estimate.distance;

                positionListener.onPositionChange(currentPosition, directionSensor.heading, 0);
                return;
            }
        }
    }
}
