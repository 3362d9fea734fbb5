// Stand-in for the Baidu map SDK (com.baidu.mapapi, a native SDK no registry serves): a change of the map's camera: a new centre, or a whole new status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;
    final MapStatus status;

    MapStatusUpdate(LatLng target, MapStatus status) {
        this.target = target;
        this.status = status;
    }

    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            return status.target == null && current != null
                    ? new MapStatus(current.target, status.zoom, status.overlook) : status;
        }
        MapStatus.Builder builder = new MapStatus.Builder(current);
        return builder.target(target).build();
    }
}
