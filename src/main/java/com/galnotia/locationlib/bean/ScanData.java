package com.galnotia.locationlib.bean;

/**
 * One beacon heard in a scan.
 */
public class ScanData {
    public String uuid;
    public int major;
    public int minor;
    public int rssi;
    public long time;
}
