/*
 * Holds the identity and location of one access-control device as plain mutable strings: a device
 * number and name, plus zone, community, street, residential-area, building and unit values. It
 * has no logic of its own. Each getter returns exactly what the matching setter last stored, and
 * every field is null until it is set, so code that displays any part of the address must check
 * for null.
 */
package net.quamebex.glznqzd.bean.accesscontrol;

/**
 * @className net.quamebex.glznqzd.bean.accesscontrol.AccessControlGuard
 */
public class AccessControlGuard {

    /**
     * 门禁编号
     */
    private String devId;

    /**
     * 门禁名称
     */
    private String devName;


    /**
     * The three fields below have no description of their own. They are ordinary nullable strings
     * with no validation, and nothing ties zoneId to zoneName, so setting one leaves the other
     * unchanged.
     */
    private String zoneName;
    private String zoneId;
    private String community;
    /**
     * 街道名称
     */
    private String street;
    /**
     * 小区名称
     */
    private String zonePart;
    /**
     * 楼栋名称
     */
    private String zoneBuilding;

    /**
     * 单元名称
     */
    private String zoneUnit;

    public String getCommunity() {
        return community;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }

    public String getStreet() {
        return street;
    }

    public String getZoneBuilding() {
        return zoneBuilding;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getZonePart() {
        return zonePart;
    }

    public String getZoneUnit() {
        return zoneUnit;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZoneBuilding(String zoneBuilding) {
        this.zoneBuilding = zoneBuilding;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setZonePart(String zonePart) {
        this.zonePart = zonePart;
    }

    public void setZoneUnit(String zoneUnit) {
        this.zoneUnit = zoneUnit;
    }
}
