/*
 * Wraps one InsightAR session and a navigator built from the same algorithm callback, and forwards
 * lifecycle, tracking, localization and rendering calls to them. The session is set in the
 * constructor and can be dropped by clearSession. After that, the null-checking methods return
 * early or give a default, while the others still dereference it. Navigator calls in init,
 * loadNavigatorAssets, queryPoiList and release are skipped when the SDK config reports debug
 * mode; beginNavigating and endNavigating always reach the navigator.
 */
package com.talvaro;

import android.content.Context;

import com.netease.insightar.ar.Image;
import com.netease.insightar.ar.InsightARAnchorData;
import com.netease.insightar.ar.InsightARSession;
import com.netease.insightar.ar.LocalizationResult;
import com.netease.insightar.ar.callback.OnInsightARAlgInnerCallback;
import com.netease.insightar.navig.InsightARNavigator;

public class ArSessionWrapper {
    private static final String LOG_TAG = "o2";

    private InsightARSession session;
    private InsightARNavigator navigator;

    private OnInsightARAlgInnerCallback callback;

    /**
     * The callback goes to the navigator here and is kept so init can later hand the same object
     * to the session.
     */
    public ArSessionWrapper(InsightARSession session, OnInsightARAlgInnerCallback callback) {
        this.session = session;
            this.navigator = new InsightARNavigator(callback);
            this.callback = callback;
    }

    public static int checkAvailability(Context context, int arvEngineType) {
        return InsightARSession.iarCheckAvailability(context, arvEngineType);
    }

    public static String getDecryptKey() {
        return InsightARSession.getDecryptKey();
    }

    public static int getSdkVersion() {
        // Logs the SDK version before returning it; the static query runs twice, once for the log
        // and once for the result.
        Logger.info(LOG_TAG, "iarGetVersion：" + InsightARSession.iarGetVersion());
        return InsightARSession.iarGetVersion();
    }
    public int isSupported(Context context) {
        return InsightARSession.iarSupport(context);
    }

    public int startAttachedAr(String packageName, String name) {
        return session.iarStartAttachedAR(packageName, name);
    }

    public InsightARAnchorData getLastHitTest(float x, float y) {
        return session.iarGetLastHitTest( x,  y);
    }
    /**
     * Only drops the reference; the session is not stopped here. Afterwards the null-checked
     * methods do nothing or return defaults, while unguarded ones such as stop, reload,
     * switchCamera and startAttachedAr need a live session.
     */
    public void clearSession() {
        session = null;
    }


    public void setLocalizationMethod(int method) {
        session.setLocMethod(method);
    }

    /**
     * Initialises the session with the callback kept from the constructor; the navigator is
     * initialised only outside debug mode.
     */
    public void init(Context context, String packageName, String name, boolean isLocal) {
        session.iarInit(context,packageName,name,callback);
        if (!ArSdkConfig.getInstance().isDebugMode()){
            navigator.initNavigator();
        }
    }

    public void sendCloudLocalization(LocalizationResult arLocalizationResult) {
        if (session == null){
            return;
        }
        session.sendCloudLocalization(arLocalizationResult);
    }

    public void loadMapAssets(String content) {
        if (session == null){
            return;
        }
        session.iarLoadMapAssets(content);
    }

    public void endNavigating() {
        navigator.endNavigating();
    }

    public void beginNavigating(String config) {
        navigator.beginNavigating(config);
    }

    public void register(String data, String arFlag) {
        if (session == null){
            return;
        }
        session.iarRegister(data,arFlag);
    }

    /**
     * Returns 0 when no session is held.
     */
    public int getCurrentEngineType() {
        if (session == null){
            return 0;
        }
        return session.iarGetCurrentAREngineType();
    }

    public void reload(String srid, String arFlag) {
        session.iarReload(srid,arFlag);
    }

    public void loadNavigatorAssets(String sridInfo, String sridPoi) {
        if (!ArSdkConfig.getInstance().isDebugMode()){
            navigator.loadNavigatorAssets(sridInfo,sridPoi);
        }
    }

    /**
     * With no session this returns a fresh two-element array of zeros rather than null, so callers
     * can read indexes 0 and 1 either way.
     */
    public int[] getBackgroundTexture() {
        if (session==null){
            return new int[2];
        }else {
            return session.iarGetBackgroundTexture();
        }
    }

    public void stopAttachedAr() {
        session.iarStopAttachedAR();
    }

    public Image getCurrentVideoImage() {
        if (session == null){
            return null;
        }
        return session.iarGetCurrentVideoImage();
    }

    public void stop() {
        session.iarStop();
    }

    public void switchCamera() {
        session.switchCamera();
    }

    public void updateOnGlThread() {
        if (session==null){
            return;
        }
        session.iarUpdateOnGLThread();
    }

    /**
     * In debug mode the navigator is never initialised, so an empty string is returned instead of
     * querying it.
     */
    public String queryPoiList() {
        if (ArSdkConfig.getInstance().isDebugMode()){
            return "";
        }else {
             return navigator.queryPOIList();
        }
    }

    public void requestOnceCloudLocalization() {
            session.requestOnceCloudLocalization();
    }


    /**
     * Releases only the navigator, and only outside debug mode; the session is handled by stop and
     * clearSession.
     */
    public void release() {
        if (!ArSdkConfig.getInstance().isDebugMode()){
            navigator.release();
        }
    }
}
