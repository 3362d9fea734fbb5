/*
 * Receives a tapped POI's id and name, and deselection of the current POI.
 */
package com.talvaro.o2dmap.map;

public interface OnPoiClickListener {
    void onPoiClick(String id, String name);
    void onPoiDeselect();
}
