/*
 * Holds no state. Only queryNaviPath reaches native code: it passes the start and end strings
 * through and returns the native result unchanged. The other public methods have empty bodies, and
 * queryPOIList returns a constant without calling native code.
 */
package com.netease.insightar.navig;

public class InsightARNavigator2d {

    public InsightARNavigator2d() {

    }

    public void initNavigator() {
    }

    public void release() {
    }

    public void loadNavigatorAssets(String strNaviAssetsDirPath, String strNaviLicense) {
    }

    public String queryNaviPath(String sNaviStart, String sNaviEnd) {
        return queryPathNative(sNaviStart, sNaviEnd);
    }

    public String queryPOIList() {
        return "";
    }

    private native void initializeNative();
    private native void releaseNative();
    private native boolean loadAssetsNative(String strNaviAssetsDirPath, String strNaviLicense);
    private native String queryPathNative(String sNaviStart, String sNaviEnd);
    private native String queryPOIListNative();
}
