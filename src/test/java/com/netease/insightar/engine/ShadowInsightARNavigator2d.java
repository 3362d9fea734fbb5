package com.netease.insightar.engine;

import com.netease.insightar.navig.InsightARNavigator2d;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the AR engine's native 2D path finder, which can't run here: the licence load is
 * refused and no path is found. Registered in robolectric.properties.
 */
@Implements(InsightARNavigator2d.class)
public class ShadowInsightARNavigator2d {

    @Implementation
    protected void initializeNative() {
    }

    @Implementation
    protected void releaseNative() {
    }

    @Implementation
    protected boolean loadAssetsNative(String dir, String licence) {
        return false;
    }

    @Implementation
    protected String queryPathNative(String start, String end) {
        return "";
    }

    @Implementation
    protected String queryPOIListNative() {
        return "";
    }
}
