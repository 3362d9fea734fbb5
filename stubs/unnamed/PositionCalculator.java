// Stand-in for the positioning core of the BLE location library com.galnotia.locationlib, shipped
// obfuscated in the default package (imported here as "unnamed"; not in the repo, not served).
// The BLE scanner (iBeacon advertisements, averaged over each scan period and handed to the
// LocationHelper) and the position maths: a weighted centroid of the beacons heard, weights from
// the distance each rssi gives (log-distance path loss).
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galnotia.locationlib.LocationHelper;
import com.galnotia.locationlib.bean.BeaconStation;
import com.galnotia.locationlib.bean.Position;
import com.galnotia.locationlib.bean.ScanData;
import com.galnotia.locationlib.ble.BleScanListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PositionCalculator {
    private static final double PATH_LOSS = 2.0;

    /** positions between fixes are interpolated */
    public boolean interpolated;
    /** ms a scan window lasts */
    public long scanTime = 1000;

    private final Context context;
    private final LocationHelper helper;
    private final BleScanListener scanListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<ScanData>> window = new HashMap<>();
    private long period = 1000;
    private boolean scanning;

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanData data = parse(result);
            if (data != null) {
                synchronized (window) {
                    String key = data.uuid + ":" + data.major + ":" + data.minor;
                    List<ScanData> heard = window.get(key);
                    if (heard == null) {
                        heard = new ArrayList<>();
                        window.put(key, heard);
                    }
                    heard.add(data);
                }
            }
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            List<ScanData> scans = drain();
            if (scanListener != null) {
                scanListener.onScan(scans);
            }
            helper.getPosition(scans);
            if (scanning) {
                handler.postDelayed(this, period);
            }
        }
    };

    public PositionCalculator(Context context, LocationHelper helper, BleScanListener scanListener) {
        this.context = context.getApplicationContext();
        this.helper = helper;
        this.scanListener = scanListener;
    }

    public void setScanPeriod(long period) {
        this.period = Math.max(100, period);
    }

    private BluetoothLeScanner scanner() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    public void startScan() {
        if (scanning) {
            return;
        }
        BluetoothLeScanner scanner = scanner();
        try {
            if (scanner != null) {
                scanner.startScan(callback);
            }
        } catch (SecurityException e) {
            return;
        }
        scanning = true;
        handler.postDelayed(tick, period);
    }

    public void stopScan() {
        scanning = false;
        handler.removeCallbacks(tick);
        BluetoothLeScanner scanner = scanner();
        try {
            if (scanner != null) {
                scanner.stopScan(callback);
            }
        } catch (SecurityException ignored) {
            // no permission: nothing was scanning
        }
    }

    public void restartScan() {
        stopScan();
        startScan();
    }

    public void clear() {
        stopScan();
        synchronized (window) {
            window.clear();
        }
    }

    /** one entry per beacon heard in the window, its rssi averaged */
    private List<ScanData> drain() {
        List<ScanData> out = new ArrayList<>();
        synchronized (window) {
            for (List<ScanData> heard : window.values()) {
                ScanData avg = heard.get(heard.size() - 1);
                int sum = 0;
                for (ScanData s : heard) {
                    sum += s.rssi;
                }
                avg.rssi = sum / heard.size();
                out.add(avg);
            }
            window.clear();
        }
        return out;
    }

    /** an iBeacon advertisement (Apple 0x004C, type 0x02 0x15) with an accepted uuid, else null */
    static ScanData parse(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        byte[] d = record == null ? null : record.getManufacturerSpecificData(0x004C);
        if (d == null || d.length < 23 || d[0] != 0x02 || d[1] != 0x15) {
            return null;
        }
        StringBuilder uuid = new StringBuilder();
        for (int i = 2; i < 18; i++) {
            uuid.append(String.format(Locale.US, "%02X", d[i] & 0xFF));
            if (i == 5 || i == 7 || i == 9 || i == 11) {
                uuid.append('-');
            }
        }
        ScanData s = new ScanData();
        s.uuid = uuid.toString();
        s.major = ((d[18] & 0xFF) << 8) | (d[19] & 0xFF);
        s.minor = ((d[20] & 0xFF) << 8) | (d[21] & 0xFF);
        s.rssi = result.getRssi();
        s.time = System.currentTimeMillis();
        if (LocationConstants.scanUuids.length > 0) {
            boolean known = false;
            for (String u : LocationConstants.scanUuids) {
                known |= u.equalsIgnoreCase(s.uuid);
            }
            if (!known) {
                return null;
            }
        }
        return s;
    }

    /** metres from a beacon, from the rssi and its rssi at 1 m */
    static double distance(int rssi, int txPower) {
        return Math.pow(10, (txPower - rssi) / (10 * PATH_LOSS));
    }

    /**
     * The position the scans give on the map: the beacons of the map heard (at most strictSize,
     * each at least strictRssi), weighted by 1/d^2; in nearby mode the strongest beacon's place.
     * No beacon heard gives (0, 0).
     */
    public static Position calculatePosition(String mapId, Position old, List<BeaconStation> stations,
                                             List<ScanData> scans, boolean mapChanged, int rssiChainSize,
                                             int strictSize, int strictRssi, boolean nearbyMode) {
        Position p = new Position();
        p.mapId = mapId;
        p.time = System.currentTimeMillis();
        p.distance = Double.MAX_VALUE;
        p.floorId = old == null ? 1 : old.floorId;
        double sx = 0, sy = 0, sw = 0;
        int used = 0;
        for (ScanData s : scans) {
            if (used >= strictSize || s.rssi < strictRssi) {
                continue;
            }
            BeaconStation b = find(stations, s);
            if (b == null) {
                continue;
            }
            double d = distance(s.rssi, b.txPower);
            if (used == 0) {
                p.floorId = b.floorId;
                p.distance = d;
                if (nearbyMode) {
                    p.x = b.x;
                    p.y = b.y;
                    return p;
                }
            }
            if (b.floorId == p.floorId) {
                double w = 1 / Math.max(d * d, 0.01);
                sx += b.x * w;
                sy += b.y * w;
                sw += w;
            }
            used++;
        }
        if (sw > 0) {
            p.x = sx / sw;
            p.y = sy / sw;
        }
        return p;
    }

    private static BeaconStation find(List<BeaconStation> stations, ScanData s) {
        for (BeaconStation b : stations) {
            if (b.major == s.major && b.minor == s.minor) {
                return b;
            }
        }
        return null;
    }

    /** on a floor change: the beacon of the new floor nearest to (x, y) */
    public static Position estimatePosition(String mapId, double x, double y, int floorId, List<BeaconStation> stations) {
        Position p = new Position();
        p.mapId = mapId;
        p.floorId = floorId;
        p.x = x;
        p.y = y;
        p.time = System.currentTimeMillis();
        p.distance = Double.MAX_VALUE;
        if (stations != null) {
            for (BeaconStation b : stations) {
                double d = Math.hypot(b.x - x, b.y - y);
                if (b.floorId == floorId && d < p.distance) {
                    p.distance = d;
                    p.x = b.x;
                    p.y = b.y;
                }
            }
        }
        return p;
    }

    /** the last position is at least checkTime older than the new fix: the fix is taken as it is */
    public static boolean isWithinTime(long calcTime, long dataTime, long checkTime) {
        return dataTime - calcTime >= checkTime;
    }
}
