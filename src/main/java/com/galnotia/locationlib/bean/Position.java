package com.galnotia.locationlib.bean;

/**
 * A position on a map: x and y in the map's metres, its floor, how far the nearest beacon is and
 * when it was computed.
 */
public class Position {
    public double x;
    public double y;
    public int floorId;
    public String mapId;
    public double distance;
    public long time;

    @Override
    public String toString() {
        return "Position{" + mapId + " floor " + floorId + " (" + x + ", " + y + ") d=" + distance + "}";
    }
}
