package com.netease.insightar.engine;

import com.netease.insightar.navig.InsightARNavigator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the AR engine's native indoor navigator, which can't run here. It checks no
 * licence, so it refuses every asset load (the navigator licence gate stays shut), and so knows
 * no POI and finds no route. Registered in robolectric.properties.
 */
@Implements(InsightARNavigator.class)
public class ShadowInsightARNavigator {
    public static String lastLicence;

    @Implementation
    protected void initializeNative() {
    }

    @Implementation
    protected void releaseNative() {
    }

    @Implementation
    protected boolean loadAssetsNative(String dir, String licence) {
        lastLicence = licence;
        return false;
    }

    @Implementation
    protected void beginNavigatingNative(String setting) {
    }

    @Implementation
    protected void endNavigatingNative() {
    }

    @Implementation
    protected void convert3DPoseTo2DNative() {
    }

    @Implementation
    protected String queryNavigInfosNative(String query) {
        return "";
    }

    @Implementation
    protected String queryPOIListNative() {
        return "";
    }

    @Implementation
    protected boolean loadGeoAssetsNative(String dir) {
        return false;
    }
}
