package com.talvaro;

import com.netease.insightar.navig.MapNavigationInfo;
import com.netease.insightar.navig.MapPoIInfo;
import com.netease.insightar.navig.MapPoiDataList;
import com.netease.insightar.navig.MapPoint;

/**
 * Map data pushed by the SDK controller to the map views: floor plan, POIs, the user's location and
 * the navigation path. The view answers with its current location and destination.
 */
public interface MapCallbacks {
    MapPoint getCurrentLocation();

    MapPoIInfo getDestination();

    void onLoadPlaneMapData(ConfigItem configItem);

    void onMapLocationRefresh(MapPoint location);

    void onMapPoiQueried(MapPoiDataList poiData);

    void refreshNaviPath(MapNavigationInfo info);
}
