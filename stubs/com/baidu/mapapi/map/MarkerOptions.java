// Stand-in for the Baidu map SDK (com.baidu.mapapi, a native SDK no registry serves): the description of a marker.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private Bundle extraInfo;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    Overlay getOverlay() {
        // Only the position is checked here, so a marker without an icon passes, whereas the SDK
        // throws for it.
        if (position == null) {
            throw new IllegalArgumentException("marker's position can not be null");
        }
        Marker marker = new Marker();
        marker.setPosition(position);
        marker.setIcon(icon);
        marker.setTitle(title);
        marker.setExtraInfo(extraInfo);
        return marker;
    }
}
