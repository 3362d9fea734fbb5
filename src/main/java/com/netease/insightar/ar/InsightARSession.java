/*
 * Java front end for the native AR engine. Static methods report device support, through native
 * checks and through probes that test the OS version, sensors and CPU ABI or load engine classes
 * by reflection via a DexClassLoader over the app's own APK, mapping results to
 * AREnginesAvailability values. An instance runs the life cycle: iarRegister, iarInit, attached AR
 * with per-frame update and result getters, and finally iarStop, which resets the init and
 * registration flags so a later iarInit sets both up again. The isNative flag, false in SDK debug
 * mode, gates many native calls, and the protected on... methods fan engine events out to every
 * registered listener.
 */
package com.netease.insightar.ar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.talvaro.ArSdkConfig;
import com.talvaro.ArSupportInfo;
import com.talvaro.DensityUtils;
import com.talvaro.Logger;
import com.netease.insightar.ar.callback.OnInsightARAlgInnerCallback;
import com.netease.insightar.input.IMUInterface;

import dalvik.system.DexClassLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 *	All methods that user can use to control InsightAR engine
 */
public class InsightARSession {

    /**
     * Result codes for iarStartAttachedAR; outside debug mode the value comes from the native
     * call.
     */
    public static final int ATTACH_RESULT_EXCEPTION = 0;
    public static final int ATTACH_RESULT_NO_CHANGE = 1;
    public static final int ATTACH_RESULT_ADDITIVE = 2;
    public static final int ATTACH_RESULT_SUSPEND = 3;

    private static final String TAG = InsightARSession.class.getSimpleName();

    /**
     * Listeners receive every event from the on... methods in insertion order; iarInit and
     * registerInsightARListener add them without duplicates and iarStop drops them all.
     */
    private final List<OnInsightARAlgInnerCallback> listARStatusListeners = new ArrayList<>();
    /**
     * Set after native setup, or just marked done in debug mode, and cleared by iarStop so the
     * next iarInit or iarRegister sets native up again.
     */
    private boolean hasNativeInited = false;
     /**
      *  This parameter is set to true after iarRegister is called
      *  This parameter is set to false when iarStop is called
     */
    private boolean hasNativeRegisted = false;
    /**
     * Shared by all sessions; the weak reference lets the garbage collector drop the loader, after
     * which the next call builds a new one.
     */
    private static WeakReference<DexClassLoader> gRefDexClassLoader;

    // Native calls are skipped when the SDK runs in debug mode
    private final boolean isNative;
    /**
     * Index 0 holds the name and index 1 the token from iarRegister, kept so iarInit can register
     * again after iarStop cleared hasNativeRegisted.
     */
    private String keySecret[] = new String[2];

    public InsightARSession() {
        isNative = !ArSdkConfig.getInstance().isDebugMode();
        // hasNativeInited is always false on a new object, so setup is attempted here; if
        // initializeNative throws, the error is printed and the flag stays false, leaving
        // checkNativeSetupAndDo or iarRegister to try again.
        try {
            if (!hasNativeInited) {
                if (isNative) {
                    initializeNative();
                }
                hasNativeInited = true;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever the native side supplies, with no Java-side processing.
     */
    public static String getDecryptKey() {
        return getAPKNative();
    }

    private native static String getAPKNative();

    /**
     * Same guard as the constructor but without a catch, so a failing initializeNative propagates
     * to the caller, such as iarInit.
     */
    protected void checkNativeSetupAndDo() {
        if (!hasNativeInited) {
            if (isNative) {
                initializeNative();
            }
            hasNativeInited = true;
        }
    }

    /**
     * Returns screen width, height and dpi in that order, from DensityUtils.
     */
    private static int[] getDisplayInfo(Context context) {
        int dpi[] = new int[3];
        dpi[0] = DensityUtils.getScreenWidth(context);
        dpi[1] = DensityUtils.getScreenHeight(context);
        dpi[2] = DensityUtils.getScreenDpi(context);

        return dpi;
    }

    /**
     * Loads a class loader over the application's own APK, cached weakly.
     */
    private static DexClassLoader getDexClassLoader(Context context) {
        // Reuses the cached loader while the garbage collector has not cleared it.
        if (gRefDexClassLoader != null && gRefDexClassLoader.get() != null) {
            return gRefDexClassLoader.get();
        }
        // An intent carrying only this app's package resolves one of its activities, whose
        // applicationInfo gives the APK path and native library directory; if none resolves, null
        // is returned and the probes report Unknown_Error.
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo == null) {
            Logger.info(TAG, "get package name Failed");
            return null;
        }
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        String sourceDir = activityInfo.applicationInfo.sourceDir;
        String dataDir = context.getApplicationInfo().dataDir;
        String nativeLibraryDir = activityInfo.applicationInfo.nativeLibraryDir;
        // The loader reads the app's own APK, with the data directory as its optimized directory
        // and the context class's loader as parent.
        gRefDexClassLoader = new WeakReference<>(new DexClassLoader(sourceDir, dataDir,
                nativeLibraryDir, context.getClass().getClassLoader()));
        return gRefDexClassLoader.get();
    }

    /**
     * Returns an AREnginesAvailability value: Unknown_Error without a loader, Device_OS_NotSupport
     * when the SDK config explicitly disables ARCore, otherwise the mapped result of
     * ArCoreApk.checkAvailability.
     */
    private static int checkARCoreAvty(Context context) {
        DexClassLoader dexClassLoader = getDexClassLoader(context);
        AREnginesAvailability availability = AREnginesAvailability.Unknown_Error;
        if (dexClassLoader == null) {
            return availability.getValue();
        }
        ArSupportInfo supportInfo = ArSdkConfig.getInstance().getEngineSupport();
        // A null support info does not block the probe; only an explicit false does.
        if (supportInfo != null && !supportInfo.isArcoreSupported()) {
            return AREnginesAvailability.Device_OS_NotSupport.getValue();
        }
        try {
            // Loading by name means this class compiles without ARCore; if the class is absent,
            // ClassNotFoundException is thrown and the catch below turns it into JVM_Error.
            Class<?> arCoreApkClass = dexClassLoader.loadClass("com.google.ar.core.ArCoreApk");
            Object arCoreApk = arCoreApkClass.getDeclaredMethod("getInstance").invoke(null);
            Object checkResult = arCoreApkClass.getDeclaredMethod("checkAvailability", Context.class).invoke(arCoreApk, context);
            // The switch depends on the declaration order of the returned enum's constants:
            // ordinal 6 gives Available, 1 and 4 both give AREngine_NotInstalled, and 0 or any
            // unlisted ordinal keeps Unknown_Error.
            int ordinal = (Integer) checkResult.getClass().getMethod("ordinal").invoke(checkResult);
            switch (ordinal) {
                case 0:
                    Log.v(TAG, "-ar- checkARCoreAvty:UNKNOWN_ERROR");
                    break;
                case 1:
                    Log.v(TAG, "-ar- checkARCoreAvty:AREngine_NotInstalled(Checking)");
                    availability = AREnginesAvailability.AREngine_NotInstalled;
                    break;
                case 2:
                    Log.v(TAG, "-ar- checkARCoreAvty:Check_Timeout");
                    availability = AREnginesAvailability.Check_Timeout;
                    break;
                case 3:
                    Log.v(TAG, "-ar- checkARCoreAvty:Device_OS_NotSupport");
                    availability = AREnginesAvailability.Device_OS_NotSupport;
                    break;
                case 4:
                    Log.v(TAG, "-ar- checkARCoreAvty:AREngine_NotInstalled");
                    availability = AREnginesAvailability.AREngine_NotInstalled;
                    break;
                case 5:
                    Log.v(TAG, "-ar- checkARCoreAvty:AREngine_Too_Old");
                    availability = AREnginesAvailability.AREngine_Too_Old;
                    break;
                case 6:
                    Log.v(TAG, "-ar- checkARCoreAvty:Available");
                    availability = AREnginesAvailability.Available;
                    break;
                default:
                    Log.v(TAG, "-ar- checkARCoreAvty:Unknown_Error");
                    break;
            }
            return availability.getValue();
        } catch (Exception e) {
            Log.v(TAG, "-ar- checkARCoreAvty Exception:" + e.toString());
            return AREnginesAvailability.JVM_Error.getValue();
        } catch (Error e) {
            Log.v(TAG, "-ar- checkARCoreAvty :Unknown_Error");
            return AREnginesAvailability.Unknown_Error.getValue();
        }
    }

    /**
     * Public probe that runs only on SDK 26 or later; Device_OS_NotSupport is returned for older
     * systems and when the SDK config explicitly disables this engine, Unknown_Error without a
     * loader, and JVM_Error when reflection fails.
     */
    public static int checkHWARAvty(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            DexClassLoader dexClassLoader = getDexClassLoader(context);
            if (dexClassLoader == null) {
                return AREnginesAvailability.Unknown_Error.getValue();
            }
            ArSupportInfo supportInfo = ArSdkConfig.getInstance().getEngineSupport();
            if (supportInfo == null || supportInfo.isArEngineSupported()) {
                try {
                    // isAREngineApkReady is static, hence the null receiver; true gives Available
                    // and false gives AREngine_NotInstalled.
                    boolean apkReady = (Boolean) dexClassLoader.loadClass("com.huawei.hiar.AREnginesApk")
                            .getDeclaredMethod("isAREngineApkReady", Context.class).invoke(null, context);
                    Log.v(TAG, "-ar- checkHWARAvty:isAREngineApkReady=" + apkReady);
                    if (apkReady) {
                        Log.v(TAG, "-ar- checkHWARAvty:HWAR_NONE_ENGINES_SUPPORTED");
                        return AREnginesAvailability.Available.getValue();
                    }
                    return AREnginesAvailability.AREngine_NotInstalled.getValue();
                } catch (Exception e) {
                    Log.v(TAG, "-ar- checkHWARAvty Exception:" + e.toString());
                } catch (Error e) {
                    Log.v(TAG, "-ar- checkHWARAvty Error:" + e.toString());
                }
                // Reached only after one of the catches above.
                return AREnginesAvailability.JVM_Error.getValue();
            }
        }
        return AREnginesAvailability.Device_OS_NotSupport.getValue();
    }

    /**
     * Checks in order SDK 21 or later, sensor access, one excluded device model, then CPU ABI; the
     * first failing check decides the result.
     */
    private static int checkInsightAvty(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            return AREnginesAvailability.Device_OS_NotSupport.getValue();
        }
        int sensorState = IMUInterface.CheckSensorAccessible(context);
        // Any sensor result other than Available's value is returned as is.
        if (sensorState != AREnginesAvailability.Available.getValue()) {
            return sensorState;
        }
        // The model name is lower-cased before comparing, so the match ignores case.
        if (Build.MODEL.toLowerCase(Locale.getDefault()).equals("meizu s6")) {
            return AREnginesAvailability.Device_Camere_Disable.getValue();
        }
        String cpuAbi = Build.CPU_ABI;
        // Both ABIs are joined with a space and searched by substring: for example "arm64-v8a
        // armeabi-v7a" gives Available, while a device listing only x86 ABIs gets
        // Device_Arch_NotSupport.
        String supportedAbis = cpuAbi + " " + Build.CPU_ABI2;
        if (supportedAbis.contains("armeabi-v7a") || supportedAbis.contains("arm64-v8a")) {
            return AREnginesAvailability.Available.getValue();
        }
        Logger.warn(TAG, "The architecture of this device: " + cpuAbi + " do not support InsightAR");
        return AREnginesAvailability.Device_Arch_NotSupport.getValue();
    }

    /**
     * Some public wrappers below skip their native call when isNative is false; others, including
     * every static wrapper, call straight through.
     */
    private native void requestOnceCloudLocNative();

    private native static int iarSupportNative(Context context);

    private native static void setDefalutCameraPositionNative(boolean frontFacing);

    private native static int requestInstallARServiceNative(Context context, int algorithmType);

    private native static int iarGetVersionNative();

    private native static int iarCheckAvailabilityNative(Context context, int algorithmType);

    private native void initializeNative();

    private native void iarInitWithAssetPathNative(Context context, String configPath, String assetPath);

    private native void iarRegisterNative(String name, String token);

    private native void iarLoadMapAssetsNative(String path);

    private native void iarResetWithAssetPathNative(String configPath, String assetPath);

    private native int iarStartAttachedARNative(String identifier, String jsonParam);

    private native void onSurfaceChangedNative(int width, int height);

    private native void onCloudLocalizedNative(LocalizationResult result);

    private native void setLocMethodNative(int method);

    private native void iarStopAttachedARNative();

    private native void iarStopNative();

    private native void releaseNative();

    private native void iarUpdateOnGLThreadNative();

    private native void iarSwitchCameraNative();

    private native int iarGetCurrentAREngineNative();

    private native InsightARResult iarGetARResultNative();

    private native int[] iarGetVideoTextureNative();

    private native Image getCurrentVideoImageNative();

    private native InsightARAnchorData iarGetLastHitTestNative(float px, float py);

    private native InsightARLightEstimate getLightEstimateNative();

    private native void useExteralVideoTextureNative();

    private native void useRightCoordsNative();

    /**
     * Purpose: Check the Capability Library.
     * @param {Context} context
     * @return {int} support level
     */

    public static int iarSupport(Context context) {
        return iarSupportNative(context);
    }

    /**
     * Purpose: Set the default direction of the camera.
     * @param {boolean} isFrontFacing
     */
    public static void setDefaultCameraFacingDirection(boolean isFrontFacing) {
        setDefalutCameraPositionNative(isFrontFacing);
    }

    /**
     * Purpose: Get NativeSDk Version number
     * @return {int} version int
     */
    public static int iarGetVersion() {
        return iarGetVersionNative();
    }

    /**
     * Purpose: AR detection of incoming algorithms
     * @return {int} support level
     */
    public static int iarCheckAvailability(Context context, int algorithmType) {
        return iarCheckAvailabilityNative(context, algorithmType);
    }

    /**
     * @param {Context} context
     * @param {int} algorithmType  , Select the algorithm you want to install
     * @return {int} install result
     */
    public static int requestInstallARService(Context context, int algorithmType) {
        return requestInstallARServiceNative(context, algorithmType);
    }

    /**
     * Purpose: InsightAR Inits
     * @param {Context} context
     * @param {String} jsonParams: json configuration
     */
    public void iarInit(Context context, String jsonParams, OnInsightARAlgInnerCallback listener) {
        // Delegates with an empty asset path.
        iarInit(context, jsonParams, "", listener);
    }

    /**
     * Purpose: InsightAR Inits
     * @param {Context} context
     * @param {String} configString
     * @param {String} assetPath
     */
    public void iarInit(Context context, String configString, String assetPath, OnInsightARAlgInnerCallback listener) {
        Logger.info(TAG, "-ar- iarInit configPath:" + configString + ", " + assetPath);
        // Makes sure native is initialised, which matters after iarStop cleared hasNativeInited.
        checkNativeSetupAndDo();
        if (!hasNativeRegisted) {
            /**
             * Not registered yet: register again with the stored key and secret
             */
            if (isNative) {
                // Replays the stored credentials; both are null if iarRegister never ran on this
                // session.
                iarRegisterNative(keySecret[0], keySecret[1]);
            }
            hasNativeRegisted = true;
        }

        // Null listeners are ignored and duplicates are detected with equals; because iarStop
        // clears the list, callers must pass their listener again on each iarInit after a stop.
        if (listener != null && !listARStatusListeners.contains(listener)) {
            listARStatusListeners.add(listener);
        }
        if (isNative) {
            // Native init runs only after the registration step above.
            iarInitWithAssetPathNative(context, configString, assetPath);
        }
    }


    public void iarLoadMapAssets(String assetPath) {
    }

    /**
     * Description: InsightAR Register
     * @param {String} name
     * @param {String} token
     */
    public void iarRegister(String name, String token) {
        // iarRegister may be called before iarInit, so it performs the same one-time native setup
        // first.
        if (!hasNativeInited) {
            if (isNative) {
                initializeNative();
            }
            hasNativeInited = true;
        }

        // Stored before the native call so iarInit can replay them later.
        keySecret[0] = name;
        keySecret[1] = token;

        if (isNative) {
            iarRegisterNative(name, token);
        }
        hasNativeRegisted = true;
    }

    public void iarReload(String jsonParams) {
        // Delegates with an empty asset path.
        iarReload(jsonParams, "");
    }

    /**
     * Purpose: Configure to reload
     * @param {String} configString
     * @param {String} assetPath
     */
    public void iarReload(String configString, String assetPath) {
        Logger.info(TAG, "-ar- iarReload:" + configString + ", " + assetPath);
        if (isNative) {
            iarResetWithAssetPathNative(configString, assetPath);
        }
    }


    public int iarStartAttachedAR(String identifier, String jsonParams) {
        if (isNative) {
            return iarStartAttachedARNative(identifier, jsonParams);
        }
        // In debug mode 0 is returned, the same value as ATTACH_RESULT_EXCEPTION.
        return 0;
    }

    /**
     * Call by Application when the surface view is changed
     * @param width
     * @param height
     */
    public void onSurfaceChanged(int width, int height) {
        if (isNative) {
            onSurfaceChangedNative(width, height);
        }
    }

    public void requestOnceCloudLocalization() {
        requestOnceCloudLocNative();
    }

    public void setLocMethod(int locMethod) {
        if (isNative) {
            setLocMethodNative(locMethod);
        }
    }

    public void sendCloudLocalization(LocalizationResult result) {
        if (isNative) {
            onCloudLocalizedNative(result);
        }
    }

    public void iarStopAttachedAR() {
        if (isNative) {
            iarStopAttachedARNative();
        }
    }

    public void iarStop() {
        Logger.info(TAG, "-ar- iarStop");
        // Stops the engine before dropping listeners and releasing native resources, then clears
        // both flags so the next iarInit re-initialises and re-registers.
        if (isNative) {
            iarStopNative();
        }

        listARStatusListeners.clear();
        if (isNative) {
            releaseNative();
        }
        hasNativeInited = false;
        /** Reset so that the next iarInit registers again */
        hasNativeRegisted = false;
    }

    public void iarUpdateOnGLThread() {
        iarUpdateOnGLThreadNative();
    }

    public Image iarGetCurrentVideoImage() {
        return getCurrentVideoImageNative();
    }

    public void switchCamera() {
        Logger.info(TAG, "-ar- switchCamera");
        if (isNative) {
            iarSwitchCameraNative();
        }
    }

    public int iarGetCurrentAREngineType() {
        return iarGetCurrentAREngineNative();
    }

    public InsightARResult iarGetARResult() {
        return iarGetARResultNative();
    }

    public int[] iarGetBackgroundTexture() {
        return iarGetVideoTextureNative();
    }

    public InsightARAnchorData iarGetLastHitTest(float x, float y) {
        return iarGetLastHitTestNative(x, y);
    }

    public void useExteralVideoTexture() {
        useExteralVideoTextureNative();
    }

    public void useRightCoords() {
        useRightCoordsNative();
    }

    @Deprecated
    public void registerInsightARListener(OnInsightARAlgInnerCallback callback) {
        // Null callbacks are ignored and a callback already present is not added twice.
        if (callback == null) {
            return;
        }

        if (!listARStatusListeners.contains(callback)) {
            listARStatusListeners.add(callback);
        }
    }

    @Deprecated
    public void unregiseterInsightARListener(OnInsightARAlgInnerCallback callback) {
        // Removal uses equals; a callback that is absent leaves the list unchanged.
        listARStatusListeners.remove(callback);
    }

    protected void onARError(int type) {
        // Each listener gets the type together with the message InsightARError.getErrorMessage
        // maps it to.
        for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
            listener.onARError(type, InsightARError.getErrorMessage(type));
        }
    }

    protected void onARRecognized(String name, int status, boolean isRestart) {
        // Null or empty names are dropped before logging or notifying anyone.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        Logger.info(TAG, "onARRecognized:" + name);
        for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
            listener.onARRecognized(name, status, isRestart);
        }
    }

    protected void onARUpdate(InsightARResult result) {
        // Null results are dropped; every listener's onTracking receives the same result object.
        if (null == result) {
            return;
        }
        for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
            listener.onTracking(result);
        }
    }

    protected void onARAnchorAdded(InsightARAnchorData anchor) {
        // Anchor events share this pattern: null anchors are dropped and the rest go to every
        // listener.
        if (null == anchor) {
            return;
        }
        Logger.info(TAG, "onARAnchorAdded");
        for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
            listener.onAnchorAdded(anchor);
        }
    }

    protected void onARAnchorUpdated(InsightARAnchorData anchor) {
        if (null == anchor) {
            return;
        }
        for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
            listener.onAnchorUpdated(anchor);
        }
    }

    protected void onARAnchorRemoved(InsightARAnchorData anchor) {
        if (null == anchor) {
            return;
        }
        for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
            listener.onAnchorRemoved(anchor);
        }
    }

    protected void onARMaskUpdated(long name, int width, int height, int status) {
    }

    protected void onRequestLocalizerMap(String mapUUID) {
        // Logging happens before the empty check, so an empty id is logged but never forwarded;
        // non-empty ids go to each listener's onRequestReliefMap.
        Logger.info(TAG, "onRequestLocalizerMap:" + mapUUID);
        if (TextUtils.isEmpty(mapUUID)) {
            return;
        }
        for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
            listener.onRequestReliefMap(mapUUID);
        }
    }

    protected void onRequestLocalization(LocalizationRequest request) {
        // Non-null requests go to each listener's onRequestLocation.
        if (null == request) {
            return;
        }
        for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
            listener.onRequestLocation(request);
        }
    }
}
