/*
 * Bridges Java callers to a native navigation engine. Each public method forwards its arguments
 * unchanged to a private native method and returns the native result as is. The two protected
 * methods pass incoming results on to the callback held in mInnerAlogCallbacks. After release,
 * those results are dropped because that field is cleared.
 */
package com.netease.insightar.navig;

import com.talvaro.Logger;
import com.netease.insightar.ar.callback.OnInsightARAlgInnerCallback;

public class InsightARNavigator {

    /**
     * Receives relayed results. It may be null from the constructor and is set to null by release,
     * so both relay methods check it before use.
     */
    private OnInsightARAlgInnerCallback mInnerAlogCallbacks;

    public InsightARNavigator(OnInsightARAlgInnerCallback callback) {
        mInnerAlogCallbacks = callback;
    }

    /*
     * 导航服务回调
     * */
    //导航结果回调
    protected void OnNavigationResult(int nResultCode, String navigationInfo) {
        // Logging happens before the null check, so every result is logged even when no callback
        // is attached.
        Logger.log("InsightARNavigator", "OnNavigationResult: " + navigationInfo);
        if (mInnerAlogCallbacks != null) {
            mInnerAlogCallbacks.onNavigationInfoCallback(nResultCode, navigationInfo);
        }
    }

    //实时位置结果回调
    protected void On2DPoseResult(String mapPosition2DInfo) {
        if (mInnerAlogCallbacks != null) {
            mInnerAlogCallbacks.onRealTimeLocationCallback(mapPosition2DInfo);
        }
    }

    public void initNavigator() {
        initializeNative();
    }


    public void release() {
        // The native side is released first, and then the callback reference is dropped. Any
        // result that arrives afterwards hits the null checks and is ignored rather than delivered
        // to a released listener.
        releaseNative();
        mInnerAlogCallbacks = null;
    }

    public void loadNavigatorAssets(String strNaviAssetsDirPath, String strNaviLicense) {
        loadAssetsNative(strNaviAssetsDirPath, strNaviLicense);
    }

    public void beginNavigating(String stNavSetting) {
        beginNavigatingNative(stNavSetting);
    }

    public void endNavigating() {
        endNavigatingNative();
    }

    /**
     * The query string goes to native code and the reply string comes back with no parsing here.
     * Callers decode it, for example into MapNavigationInfo.
     */
    public String queryNavigInfos(String stNaviQueryInfo) {
        return queryNavigInfosNative(stNaviQueryInfo);
    }

    public String queryPOIList() {
        return queryPOIListNative();
    }

    private native void initializeNative();
    private native void releaseNative();
    private native boolean loadAssetsNative(String strNaviAssetsDirPath, String strNaviLicense);
    private native void beginNavigatingNative(String stNavSetting);
    private native void endNavigatingNative();
    private native void convert3DPoseTo2DNative();
    private native String queryNavigInfosNative(String stNaviQueryInfo);
    private native String queryPOIListNative();
    private native boolean loadGeoAssetsNative(String geoAssetsDirPath);
}
