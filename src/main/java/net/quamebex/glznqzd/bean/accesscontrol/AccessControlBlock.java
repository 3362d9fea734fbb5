package net.quamebex.glznqzd.bean.accesscontrol;

import java.util.List;

/**
 * One building block with access control: its zone, the street and community it lies in, and its gates (filled by a second request).
 */
public class AccessControlBlock {
    private String zoneId;
    private String zoneName;
    private String street;
    private String community;
    private List<AccessControlGuard> guards;

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public List<AccessControlGuard> getGuards() {
        return guards;
    }

    public void setGuards(List<AccessControlGuard> guards) {
        this.guards = guards;
    }
}
