// Stand-in for the Baidu map SDK (com.baidu.mapapi, a native SDK no registry serves): the options a MapView is made with.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    int mapType = BaiduMap.MAP_TYPE_NORMAL;
    boolean overlooking = true;
    boolean zoomControls = true;

    public BaiduMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
        this.overlooking = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        this.zoomControls = enabled;
        return this;
    }
}
