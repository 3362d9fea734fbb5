// Stand-in for the Baidu location SDK (com.baidu.location, a native SDK no registry serves):
// the client's settings.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** "bd09ll", "gcj02" or "wgs84" */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** ms between fixes; below 1000 a single fix */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
