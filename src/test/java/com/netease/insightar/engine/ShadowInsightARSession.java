package com.netease.insightar.engine;

import android.content.Context;

import com.netease.insightar.ar.AREnginesAvailability;
import com.netease.insightar.ar.Image;
import com.netease.insightar.ar.InsightARAnchorData;
import com.netease.insightar.ar.InsightARLightEstimate;
import com.netease.insightar.ar.InsightARResult;
import com.netease.insightar.ar.InsightARSession;
import com.netease.insightar.ar.LocalizationRequest;
import com.netease.insightar.ar.LocalizationResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the AR engine's native library behind InsightARSession, which can't run here: no
 * library is loaded, no camera tracking happens. It hands out no decryption key and refuses the
 * engine registration (the licence gate stays shut), reports that no AR engine is installed (unless
 * a test reports it installed), and remembers what it was asked to do so tests can see it. Asked
 * for a cloud fix, it sends the camera frame a test set (cameraFrame, a Base64 JPEG) as the
 * engine's localisation request. Registered in robolectric.properties.
 */
@Implements(InsightARSession.class)
public class ShadowInsightARSession {
    public static String lastRegisterName;
    public static String lastStarted;
    public static int stops;
    public static String cameraFrame;
    public static int cameraSwitches;
    /** The algorithm (scene) the session was last loaded with. */
    public static String loadedAlgo;
    /** What the engine's install check answers; a test may report the engine installed. */
    public static AREnginesAvailability installCheck = AREnginesAvailability.AREngine_NotInstalled;
    public static LocalizationResult lastLocalized;

    @RealObject
    private InsightARSession session;

    @Implementation
    protected static String getAPKNative() {
        return null;
    }

    @Implementation
    protected void requestOnceCloudLocNative() {
        if (cameraFrame != null) {
            LocalizationRequest request = new LocalizationRequest();
            request.jpgStr = cameraFrame;
            ReflectionHelpers.callInstanceMethod(session, "onRequestLocalization",
                    ReflectionHelpers.ClassParameter.from(LocalizationRequest.class, request));
        }
    }

    @Implementation
    protected static int iarSupportNative(Context context) {
        return AREnginesAvailability.AREngine_NotInstalled.getValue();
    }

    @Implementation
    protected static void setDefalutCameraPositionNative(boolean frontFacing) {
    }

    @Implementation
    protected static int requestInstallARServiceNative(Context context, int algorithmType) {
        return installCheck.getValue();
    }

    @Implementation
    protected static int iarGetVersionNative() {
        return 0;
    }

    @Implementation
    protected static int iarCheckAvailabilityNative(Context context, int algorithmType) {
        return AREnginesAvailability.AREngine_NotInstalled.getValue();
    }

    @Implementation
    protected void initializeNative() {
    }

    @Implementation
    protected void iarInitWithAssetPathNative(Context context, String configPath, String assetPath) {
    }

    @Implementation
    protected void iarRegisterNative(String name, String token) {
        lastRegisterName = name;
    }

    @Implementation
    protected void iarLoadMapAssetsNative(String path) {
    }

    @Implementation
    protected void iarResetWithAssetPathNative(String configPath, String assetPath) {
        loadedAlgo = configPath;
    }

    @Implementation
    protected int iarStartAttachedARNative(String identifier, String jsonParam) {
        lastStarted = identifier;
        return -1;
    }

    @Implementation
    protected void onSurfaceChangedNative(int width, int height) {
    }

    @Implementation
    protected void onCloudLocalizedNative(LocalizationResult result) {
        lastLocalized = result;
    }

    @Implementation
    protected void setLocMethodNative(int method) {
    }

    @Implementation
    protected void iarStopAttachedARNative() {
    }

    @Implementation
    protected void iarStopNative() {
        stops++;
    }

    @Implementation
    protected void releaseNative() {
    }

    @Implementation
    protected void iarUpdateOnGLThreadNative() {
    }

    @Implementation
    protected void iarSwitchCameraNative() {
        cameraSwitches++;
    }

    @Implementation
    protected int iarGetCurrentAREngineNative() {
        return 0;
    }

    @Implementation
    protected InsightARResult iarGetARResultNative() {
        return new InsightARResult();
    }

    @Implementation
    protected int[] iarGetVideoTextureNative() {
        return new int[0];
    }

    @Implementation
    protected Image getCurrentVideoImageNative() {
        return null;
    }

    @Implementation
    protected InsightARAnchorData iarGetLastHitTestNative(float px, float py) {
        return null;
    }

    @Implementation
    protected InsightARLightEstimate getLightEstimateNative() {
        return null;
    }

    @Implementation
    protected void useExteralVideoTextureNative() {
    }

    @Implementation
    protected void useRightCoordsNative() {
    }
}
