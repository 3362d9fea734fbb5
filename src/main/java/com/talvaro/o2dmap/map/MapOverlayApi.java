/*
 * Declares overlay operations for the selected-POI callout, the destination and location icons and
 * their sizes, heading, route width and location dot visibility; most of them take the current map
 * Style.
 */
package com.talvaro.o2dmap.map;

import android.animation.Animator;

import com.talvaro.ezmapsdk.maps.Style;

public interface MapOverlayApi {
    void setSelectedPoiId(String id);
    void setDestinationSize(Style style, float scale);
    void setNavigationPathWidth(Style style, float width);
    void setLocationIcon(Style style, boolean isRelocSuccess, int level);
    void setLocationIconSize(Style style, float scale);
    void updateHeading(float heading);
    void setDestinationIcon(Style style, NaviMarkerType type);
    void showSelectedPoi(Style style, String name, boolean animate);
    /**
     * The listener receives the hide animation's events, so the caller can act when it ends.
     */
    void hideSelectedPoi(Style style, Animator.AnimatorListener listener);
    void setLocationDotVisibility(Style style, boolean visible);
}
