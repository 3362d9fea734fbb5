package com.galnotia.locationlib.ble;

import com.galnotia.locationlib.bean.ScanData;

import java.util.List;

/** the beacons heard in each scan period */
public interface BleScanListener {
    void onScan(List<ScanData> scanDatas);
}
