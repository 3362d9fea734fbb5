/*
 * Wraps a list of floors that can be read or replaced either through the public field or through
 * its accessors.
 */
package com.talvaro.o2dmap.map;

import java.util.List;

public class MapFloorConfig {
    public List<MapFloor> floors;

    public List<MapFloor> getFloors() {
        return floors;
    }

    public void setFloors(List<MapFloor> floors) {
        this.floors = floors;
    }
}
