/*
 * A lazily created singleton specialises ArSdkController for Unity rendering: createRenderer
 * supplies a UnityArRenderer and isBridgeMode returns true. Most public methods are plain renames
 * onto inherited methods or calls into the UnityBridge singleton. The AR view must call create
 * first; it binds the bridge to the view's context and Unity player before the inherited onCreate
 * runs, and sets bridgeBound so that localization results are forwarded to Unity. Capture and
 * Unity-loading listeners are kept in two lists guarded by the instance lock and are notified from
 * copies. The overlay hooks at the end turn map actions into bridge calls.
 */
package com.talvaro;

import android.content.Context;

import com.netease.insightar.ar.LocalizationRequest;
import com.netease.insightar.ar.LocalizationResult;
import com.netease.insightar.ar.callback.OnArInsightUnityLoadingCallback;
import com.netease.insightar.ar.callback.OnInsightArRecordInnerCallback;
import com.netease.insightar.ar.callback.RequestPermissionCallback;
import com.netease.insightar.callback.OnArInsightCacheClearedCallback;
import com.netease.insightar.callback.OnArInsightCaptureFileSavedCallback;
import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;
import com.netease.insightar.callback.OnArInsightDataCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.callback.OnArInsightRecordCallback;
import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.callback.OnArInsightSoDownloadCallback;
import com.netease.insightar.entity.EzArLandmark;
import com.netease.insightar.entity.EzArLandmarkQueryParam;
import com.netease.insightar.entity.EzArSubContentResult;
import com.netease.insightar.exception.ArInsightLibraryNotFoundException;
import com.netease.insightar.navig.MapPoIInfo;
import com.talvaro.oasisunityplugin.api.UnityBridge;
import com.talvaro.oasisunityplugin.callback.UploadFilesCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK controller behind every EzArInsight and EzArWorldView call. The AR scenes render in the
 * Unity player (bridge mode): scene, navigation and capture requests go to Unity through
 * UnityBridge, Unity's renderer callbacks come back through UnityArRenderer, and everything else
 * (session, algorithm, data, downloads) is ArSdkController's.
 */
public final class ArCaptureController extends ArSdkController {
    private static final String TAG = "ArCaptureController";
    /**
     * Volatile so that the double-checked locking in getInstance never publishes an instance that
     * is only partly constructed.
     */
    private static volatile ArCaptureController instance;

    private final List<OnArInsightCaptureFileSavedCallback> captureCallbacks = new ArrayList<>();
    private final List<OnArInsightUnityLoadingCallback> loadingCallbacks = new ArrayList<>();
    /** Set once an AR view has bound the Unity bridge to its context. */
    private boolean bridgeBound;

    private ArCaptureController() {
    }

    public static ArCaptureController getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized (ArCaptureController.class) {
                if (instance == null) {
                    instance = new ArCaptureController();
                }
            }
        }
        return instance;
    }

    @Override
    protected InsightArRenderer createRenderer(Context context) {
        // The renderer is given this controller, so its callbacks come back to the methods below.
        return new UnityArRenderer(this, context);
    }

    @Override
    protected boolean isBridgeMode() {
        return true;
    }

    @Override
    public void onSdkRelease() {
        UnityBridge.getInstance().destroy();
    }

    @Override
    public void onSdkReset() {
        resetSession();
    }

    @Override
    public void onViewCleared(int hashCode) {
        // Drops the view data kept under the cleared view context's hash code.
        viewDataByContext.remove(hashCode);
    }

    @Override
    public void onTrackingStateChanged(int result) {
        Logger.info(TAG, "tracking state " + result);
    }

    @Override
    public void onSceneChanged(int sceneIndex) {
        setRenderSceneIndex(sceneIndex);
    }

    @Override
    public void onLocalizationRequest(int renderId, LocalizationRequest request) {
        // The request goes to the data repository, and its answer comes back through onLocalized.
        dataRepository.requestLocalization(request);
    }

    /** Codes from 10000 on are request errors (see InsightArDataManager.requestLocalization). */
    @Override
    public void onLocalized(int code, LocalizationResult result) {
        // A code of 0 applies the cloud location to the render bridge; a code of 10001 skips that
        // step but is still forwarded to Unity if the bridge is bound.
        if (code < 10000) {
            renderBridge.setCloudLocation(result);
        }
        if (bridgeBound) {
            // Unity receives the code and the location text only after create has bound the
            // bridge.
            UnityBridge.getInstance().notifyLocationRequestResult(code, result.locationDataString);
        }
    }

    // AppLifecycleListener, context-only forms

    @Override
    public void onCreate(Context ctx) {
        // The context-only lifecycle forms always pass fromCache as false.
        onCreate(ctx, false);
    }

    @Override
    public void onStart(Context ctx) {
        onStart(ctx, false);
    }

    @Override
    public void onVisibilityChanged(Context ctx, boolean visible) {
        // Becoming visible maps to resume, and becoming hidden maps to pause.
        if (visible) {
            onResume(ctx);
        } else {
            onPause(ctx);
        }
    }

    @Override
    public void onNetworkChanged(Context ctx, boolean connected) {
        sendNetworkState();
    }

    // SDK facade (EzArInsight)

    public void checkLibrary() throws ArInsightLibraryNotFoundException {
        checkLibraryLoaded();
    }

    public boolean isLibraryLoaded() {
        return isLibraryReady();
    }

    public void checkLandmarkDataExist(String eventId, OnArInsightCheckLocalDataStatusCallback callback) {
        checkLocalDataStatus(eventId, callback);
    }

    public void clearEventCache(String eventId, OnArInsightCacheClearedCallback callback) {
        clearContentCache(eventId, callback);
    }

    public void getLandmarkInfo(String landmarkId, OnArInsightNetworkDataObtainCallback<EzArLandmark> callback) {
        getLandmark(landmarkId, callback);
    }

    public void getLandmarkListAll(EzArLandmarkQueryParam param,
                                   OnArInsightNetworkDataObtainCallback<List<EzArLandmark>> callback) {
        queryLandmarks(param, callback);
    }

    public void getLandmarksByTags(EzArLandmarkQueryParam param,
                                   OnArInsightNetworkDataObtainCallback<List<EzArLandmark>> callback) {
        queryLandmarksByTag(param, callback);
    }

    public void getLandmarksNearby(EzArLandmarkQueryParam param,
                                   OnArInsightNetworkDataObtainCallback<List<EzArLandmark>> callback) {
        queryLandmarksByType(param, callback);
    }

    @SuppressWarnings("unchecked")
    public BaseDataFetch<LandmarkContent> loadLandmarkByCid(String eventId, OnArInsightDataCallback<EzArLandmark> callback) {
        return downloadLandmark(eventId, callback);
    }

    public void pauseEventDownload(String eventId) {
        pauseDownload(eventId);
    }

    public void loadContentByQrCode(String qrCode, OnArInsightDataCallback<Object> callback) {
        downloadPackage(qrCode, callback);
    }

    /** Content the host app fetched itself joins the contents the SDK knows. */
    public void setContentItem(long contentId, ContentItem item) {
        // Stored under contentId in the repository's task map, where downloads and lookups by that
        // id will find it.
        getDataRepository().getTaskMap().put(contentId, item);
    }

    public void loadSoResource(OnArInsightSoDownloadCallback callback) {
        downloadLibrary(callback);
    }

    public void getSubContentResource(String landmarkId, OnArInsightNetworkDataObtainCallback<EzArSubContentResult> callback) {
        fetchContent(landmarkId, callback);
    }

    public void loadSubContentBySnapshot(String snapshotPath, String landmarkId,
                                         OnArInsightDataCallback<EzArSubContentResult> callback) {
        downloadContent(landmarkId, snapshotPath, callback);
    }

    // AR view (EzArWorldView)

    /** The Unity bridge is bound to the view's context before the view's session starts. */
    public void create(Context context, boolean fromCache) {
        // The cast holds because createRenderer here always returns a UnityArRenderer. The bridge
        // must hold the context and player before onCreate starts the session.
        UnityBridge.getInstance().iniContext(context, ((UnityArRenderer) engineBridge).getPlayer());
        bridgeBound = true;
        onCreate(context, fromCache);
    }

    public void start(Context context) {
        onStart(context, false);
    }

    public void resume(Context context, boolean cloudMode) {
        onResume(context);
    }

    public void pause(Context context) {
        onPause(context);
    }

    public void stop(Context context) {
        // Runs the lifecycle stop first, then stops the view's data, which is keyed by the
        // context's hash code as in onViewCleared.
        onStop(context);
        stop(context.hashCode());
    }

    public void destroy(Context context) {
        onDestroy(context);
    }

    public void clearScene(Context context) {
        clear(context);
    }

    public void takePhoto() {
        UnityBridge.getInstance().notifyUnityTakePhotoShot();
    }

    @Override
    public void stopRecord() {
        UnityBridge.getInstance().notifyUnityStopRecordVideo();
    }

    public void switchCamera() {
        // Switching cameras is done by resetting the AR session.
        resetSession();
    }

    public void registerRecordInnerCallback(OnInsightArRecordInnerCallback callback) {
        addInnerRecordCallback(callback);
    }

    public void unregisterRecordInnerCallback(OnInsightArRecordInnerCallback callback) {
        removeInnerRecordCallback(callback);
    }

    public void registerRecordCallback(OnArInsightRecordCallback callback) {
        addRecordCallback(callback);
    }

    public void unregisterRecordCallback(OnArInsightRecordCallback callback) {
        removeRecordCallback(callback);
    }

    public void registerResultListener(OnArInsightResultListener listener) {
        addResultListener(listener);
    }

    public void unregisterResultListener(OnArInsightResultListener listener) {
        removeResultListener(listener);
    }

    public void registerMapView(ArMapView view) {
        addViewListener(view);
    }

    public void unregisterMapView(ArMapView view) {
        removeViewListener(view);
    }

    public void setMapCallbacks(MapCallbacks callbacks) {
        addMapListener(callbacks);
    }

    public synchronized void registerCaptureCallback(OnArInsightCaptureFileSavedCallback callback) {
        // Null and duplicate callbacks are ignored, so each registered callback is called once per
        // event.
        if (callback != null && !captureCallbacks.contains(callback)) {
            captureCallbacks.add(callback);
        }
    }

    public synchronized void unregisterCaptureCallback(OnArInsightCaptureFileSavedCallback callback) {
        captureCallbacks.remove(callback);
    }

    public synchronized void registerUnityLoadingCallback(OnArInsightUnityLoadingCallback callback) {
        if (callback != null && !loadingCallbacks.contains(callback)) {
            loadingCallbacks.add(callback);
        }
    }

    public synchronized void unregisterUnityLoadingCallback(OnArInsightUnityLoadingCallback callback) {
        loadingCallbacks.remove(callback);
    }

    /** A picture Unity saved reaches the capture listeners; a null path is a failed capture. */
    synchronized void notifyCaptureSaved(String path) {
        // Iterating over a copy lets a callback unregister while it is being called; all callbacks
        // run while this controller's lock is held.
        for (OnArInsightCaptureFileSavedCallback callback : new ArrayList<>(captureCallbacks)) {
            // A null path means a failed capture and reaches each callback as
            // onCaptureError("capture failed").
            if (path == null) {
                callback.onCaptureError("capture failed");
            } else {
                callback.onCaptureFinish(path);
            }
        }
    }

    /**
     * Reports progress as num out of total, for example 3 of 10.
     */
    synchronized void notifyUnityLoading(int num, int total) {
        for (OnArInsightUnityLoadingCallback callback : new ArrayList<>(loadingCallbacks)) {
            callback.onUnityLoading(num, total);
        }
    }

    synchronized void notifyUnityLoaded(int result) {
        for (OnArInsightUnityLoadingCallback callback : new ArrayList<>(loadingCallbacks)) {
            callback.onUnityLoadingComplete(result);
        }
    }

    public void sendCloudPlaybackRequestResult(int code, String msg, double playTime) {
        // If a put fails, the error is logged and whatever fields were already added are still
        // sent; a NaN playTime makes JSONObject.put throw, so only code and msg go out.
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            json.put("playTime", playTime);
        } catch (JSONException e) {
            Logger.error(TAG, "cloud playback result: " + e.getMessage());
        }
        engineBridge.requestCloudResult(json.toString());
    }

    public void setBluetoothSwitchResult() {
        UnityBridge.getInstance().setBluetoothSwitchResult();
    }

    public void setGpSwitchResult() {
        UnityBridge.getInstance().setGpSwitchResult();
    }

    public void setPermissionResult(String permission, int result) {
        UnityBridge.getInstance().setPermissionResult(permission, result);
    }

    public void setRequestPermissionCallback(RequestPermissionCallback callback) {
        UnityBridge.getInstance().setRequestPermissionCallback(callback);
    }

    public void setUploadFilesCallback(UploadFilesCallback callback) {
        UnityBridge.getInstance().setUploadFilesCallback(callback);
    }

    // Overlay (ArMapController) requests, carried out by the Unity scene

    @Override
    void setGuideVisible(boolean visible) {
        // Sent as the render attribute guideVisible with the text "true" or "false".
        engineBridge.setRenderAttribute("guideVisible", String.valueOf(visible));
    }

    @Override
    void closeAr() {
        UnityBridge.getInstance().close();
    }

    @Override
    void confirmCrossFloor() {
        UnityBridge.getInstance().notifyCrossStairArrive();
    }

    @Override
    void relocate() {
        UnityBridge.getInstance().notifyUnityReCloudLocation();
    }

    @Override
    void updateNavigation(boolean navigating, MapPoIInfo destination) {
        applyPoiInfo(navigating, destination);
    }

    @Override
    void startNavigation(String poiId) {
        // The destination is stored before Unity is told to start navigating to it.
        setPoiDestination(poiId);
        UnityBridge.getInstance().startNavigation(0, poiId);
    }
}
