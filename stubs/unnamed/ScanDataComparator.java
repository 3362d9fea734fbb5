// Stand-in for the positioning core of the BLE location library com.galnotia.locationlib, shipped
// obfuscated in the default package (imported here as "unnamed"; not in the repo, not served).
// Orders scans strongest first.
package unnamed;

import com.galnotia.locationlib.LocationHelper;
import com.galnotia.locationlib.bean.ScanData;

import java.util.Comparator;

public class ScanDataComparator implements Comparator<ScanData> {
    public ScanDataComparator(LocationHelper helper) {
    }

    @Override
    public int compare(ScanData a, ScanData b) {
        return Integer.compare(b.rssi, a.rssi);
    }
}
