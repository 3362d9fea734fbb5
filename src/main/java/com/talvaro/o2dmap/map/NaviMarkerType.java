/*
 * Marker kinds for the destination icon; stair highlighting uses NAVI_UPSTAIR.
 */
package com.talvaro.o2dmap.map;

public enum NaviMarkerType {
    NAVI_SELECTED,
    NAVI_DESTINATION,
    NAVI_UPSTAIR
}
