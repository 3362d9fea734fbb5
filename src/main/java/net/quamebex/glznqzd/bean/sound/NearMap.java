/*
 * Data holder for one nearby point. It mixes String fields with numeric position and distance, all
 * behind plain accessors.
 */
package net.quamebex.glznqzd.bean.sound;

/**
 * A point near the user as the map service lists it.
 */
public class NearMap {
    private String id;
    private String name;
    private String type;
    private String address;
    private String picUrl;
    /**
     * As doubles, latitude and longitude read 0.0 rather than null when not set. The point 0.0,
     * 0.0 is a real position, not a marker for a missing one.
     */
    private double latitude;
    private double longitude;
    /**
     * The unit of distance is not stated here. Like the coordinates, it defaults to 0 when not
     * set.
     */
    private long distance;
    /**
     * View count is held as text, unlike distance, so it is not summed or compared as a number
     * here.
     */
    private String browNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getBrowNum() {
        return browNum;
    }

    public void setBrowNum(String browNum) {
        this.browNum = browNum;
    }
}
