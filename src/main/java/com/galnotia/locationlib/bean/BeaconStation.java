package com.galnotia.locationlib.bean;

/**
 * A beacon installed on a map: its identity (uuid, major, minor), where it hangs and its signal
 * strength at one metre.
 */
public class BeaconStation {
    public String uuid;
    public int major;
    public int minor;
    public double x;
    public double y;
    public int floorId;
    public String mapId;
    /** rssi at 1 m */
    public int txPower = -59;
}
