/*
 * Connects an InsightARSession, reached through ArSessionWrapper, to an ArSdkController. It starts
 * the engine on resume and stops it on pause, loads and resets algorithms, and sends engine
 * callbacks (tracking frames, anchors, recognitions, localization and navigation) on to the
 * controller. The initialized flag guards most entry points. The session and wrapper are created
 * lazily by ensureSession. The lastMarkType fields cache the latest label for each recognition
 * type and travel with every tracking result. Credentials must be registered before init, and
 * stopArAlg drops the session so the next start builds a new session and wrapper.
 */
package com.talvaro;

import android.content.Context;

import com.talvaro.insight.comlibs.utils.ezgson.EzJson;
import com.netease.insightar.ar.Image;
import com.netease.insightar.ar.InsightARAnchorData;
import com.netease.insightar.ar.InsightARCameraParam;
import com.netease.insightar.ar.InsightARResult;
import com.netease.insightar.ar.InsightARSession;
import com.netease.insightar.ar.LocalizationRequest;
import com.netease.insightar.ar.LocalizationResult;
import com.netease.insightar.ar.callback.OnInsightARAlgInnerCallback;
import com.netease.insightar.navig.MapPoIInfo;
import com.netease.insightar.navig.MapPoint;

/**
 * The wrapper is constructed with this instance as its callback, so the engine's events arrive
 * through the OnInsightARAlgInnerCallback methods below.
 */
public class ArAlgManager extends LibraryBase
    implements OnInsightARAlgInnerCallback, SessionHandler {
    private static final String TAG = "n5";
    /**
     * sdk alg
     */
    private InsightARSession arSession = null;

    /**
     * Created together with arSession in ensureSession. stopArAlg does not clear it, so it keeps
     * the last wrapper until ensureSession replaces it. Methods that check only for a non-null
     * wrapper can therefore still reach it after a stop.
     */
    private ArSessionWrapper algWrapper = null;

    /**
     * Set to true by startArAlg and startAlgByCloud, and to false by stopArAlg. While it is false,
     * most entry points log and return, or return a default value.
     */
    private boolean initialized;

    /**
     * Latest label for each recognition type, written by onARRecognized. Types 0 and 2 share
     * lastMarkType0. These fields are null until first set, and clearRecognizedMarks sets them to
     * empty strings.
     */
    private String lastMarkType0;
    private String lastMarkType3;
    private String lastMarkType4;
    private String lastMarkType5;
    private String lastMarkType6;

    /**
     * Receives camera parameters, anchors, scripts, tracking results and localization requests.
     */
    private final ArSdkController callback;

    private int frameCounter = 0;

    /**
     * Replaced with a new array on each tracking result rather than filled in place, so an array
     * returned earlier keeps its old values.
     */
    private int[] cameraSize = new int[2];

    /**
     * Builds the session right away, so the calls that need only a wrapper work before the first
     * start.
     */
    ArAlgManager(ArSdkController arSdkController) {
        callback = arSdkController;
        initialized = false;
        ensureSession();
    }

    /**
     * Wraps the anchor identifier in double quotes inside a script call; for example, identifier
     * abc gives g_RecognizeMark("abc").
     */
    private String recognizeMarkCommand(InsightARAnchorData data) {
        return "g_RecognizeMark(\"" + data.identifier + "\")";
    }

    /**
     * Checks the camera permission and makes sure a session exists, then reloads with the template
     * id and marks the engine initialized. Unlike startArAlg, it neither registers credentials nor
     * calls init, and it runs even when already initialized.
     */
    private void startAlgByCloud(Context context, String templateId) {
        if (!hasCameraPermission(context)) {
            Logger.warn(TAG, "start alg by cloudMode : + isCameraPermissionGranted: false");
            return;
        }
        ensureSession();
        String key = templateId;
        String secret = "";
        Logger.info(TAG, "start alg by cloud mode, cloud path: " + key);
        algWrapper.reload(key, secret);
        initialized = true;
    }

    /**
     * Runs only after initialization. It reads the current background textures and records the
     * frame size, then passes the first two fov entries and the first focal length to the
     * controller. After that it sends the result with the cached labels in the order 5, 4, 3, 6,
     * 0.
     */
    private void pushTrackingResult(InsightARResult insightArResult) {
        if (insightArResult == null) {
            Logger.warn(TAG, "alg on ar update result is null");
            return;
        } else if (!initialized) {
            Logger.warn(TAG, "alg on ar update result but ar not init or destroy");
            return;
        }
        int[] textures = algWrapper.getBackgroundTexture();
        InsightARCameraParam param = insightArResult.param;
        cameraSize = new int[]{param.width, param.height};
        callback.setCamera(param.width, param.height,
            textures, param.fov[0],
            param.fov[1], param.focalLength[0]);

        callback.onRecognitionResult(insightArResult, lastMarkType5, lastMarkType4,
            lastMarkType3, lastMarkType6, lastMarkType0);
    }

    /**
     * For anchors of type 2, the recognition script is run before addAnchor, so the script sees
     * the mark before the anchor exists on the controller.
     */
    private void handleAnchorAdded(InsightARAnchorData data) {
        Logger.info(TAG, "onARAnchorAdded: " + data);
        if (data.type == 2) {
            String command = recognizeMarkCommand(data);
            callback.executeScript(command, false);
        }
        callback.addAnchor(data.identifier, data.isValid, data.center, data.rotation, data.scale);
    }

    private void handleAnchorRemoved(InsightARAnchorData data) {
        callback.removeAnchor(data.identifier);
    }

    private void handleAnchorUpdated(InsightARAnchorData data) {
        Logger.info(TAG, "onARAnchorUpdated: " + data);
        callback.updateAnchor(data.identifier, data.isValid, data.center, data.rotation, data.scale);
    }

    /**
     * Does nothing unless initialized. The order is: release the wrapper, stop it, clear the flag,
     * then drop arSession so that ensureSession makes a fresh session and wrapper on the next
     * start.
     */
    private void stopArAlg(int hashCode) {
        if (initialized) {
            String tag = TAG;
            Logger.info(tag, "stopArAlg：  mInsightArAlgNativeWrap： " + algWrapper);
            release();

            algWrapper.stop();

            releaseHooks();

            initialized = false;
            arSession = null;

            Logger.info(tag, "stopArAlg complete：  mInsightArAlgNativeWrap： " + algWrapper);
        }
    }

    /**
     * Returns early when the camera permission is missing or the engine is already initialized, so
     * repeated resumes do not initialize twice. Credentials are registered before init, and
     * createSLAM is passed through to init.
     */
    private void startArAlg(Context context, boolean createSLAM) {
        if (!hasCameraPermission(context)) {
            Logger.warn(TAG, "startArAlg : + isCameraPermissionGranted: false");
            return;
        }

        if (initialized) {
            Logger.warn(TAG, "startArAlg have init: " + context);
            return;
        }

        ensureSession();
        attachAlgoFromConfig();

        Logger.info(TAG, "start alg by create," + "and mode is " + "envent");
        algWrapper.init(context, "", "", createSLAM);

        initialized = true;
    }

    /**
     * Sets the fields to empty strings rather than null, so later tracking results carry empty
     * labels.
     */
    private void clearRecognizedMarks() {
        lastMarkType6 = "";
        lastMarkType4 = "";
        lastMarkType5 = "";
        lastMarkType3 = "";
        lastMarkType0 = "";
    }

    /**
     * Checks only arSession. Whenever the session is recreated, the wrapper is replaced too.
     */
    private void ensureSession() {
        if (null == arSession) {
            arSession = new InsightARSession();
            Logger.info(TAG, "session: " + arSession);
            algWrapper = new ArSessionWrapper(arSession, this);
        }
    }

    /**
     * Uses the key and secret from ArConfig when a custom key is set; otherwise it registers fixed
     * built-in values.
     */
    private void attachAlgoFromConfig() {
        if (ArConfig.hasCustomKey()) {
            String key = ArConfig.getAppKey();
            String secret = ArConfig.getAppSecret();
            algWrapper.register(key, secret);
        } else {
            algWrapper.register("AR2-", "");
        }
    }

    private void releaseHooks() {
    }

    /**
     * Returns the wrapper's POI list query, or null when no wrapper exists.
     */
    @Override
    public String getSessionId() {
        if (algWrapper == null) {
            Logger.error(TAG, "queryFullPois, but ar session is null");
            return null;
        }
        return algWrapper.queryPoiList();
    }

    /**
     * startArAlg returns early when the engine is already initialized or the permission is
     * missing. The marks are cleared and the wrapper reloaded in both cases, with encryInfo used
     * as the secret.
     */
    void loadAlgo(Context context, String algoPath, String encryInfo,
        boolean inCloud) {
        Logger.info(TAG, "Algo Load: " + algoPath + "  arInit：" + initialized);
        startArAlg(context, false);
        clearRecognizedMarks();
        algWrapper.reload(algoPath, encryInfo);
    }

    void loadAlgoCloud(Context context, String templateId, boolean forceUseVioMode) {
        Logger.info(TAG, "Load algo cloud mode: " + templateId + "  arinit：" + initialized);
        startAlgByCloud(context, templateId);
    }

    /**
     * The guard checks arSession rather than initialized. Size changes therefore reach the session
     * before a start, but are dropped after a stop until a session is built again.
     */
    void onSurfaceSizeChanged(TextureHolder textureHolder) {
        if (null == arSession) {
            Logger.warn(TAG, "onSurfaceTextureSizeChanged, but ar session is null");
            return;
        }
        arSession.onSurfaceChanged(textureHolder.width, textureHolder.height);
    }

    /**
     * Passes the cloud result to the engine only while it is initialized.
     */
    void setCloudLocation(LocalizationResult locationResult) {
        if (!initialized) {
            Logger.warn(TAG, "setCloudLocationResult return for session is not initialized");
            return;
        }
        algWrapper.sendCloudLocalization(locationResult);
    }

    /**
     * The POI info is serialized to JSON before it is handed to the engine.
     */
    void setNavigationInfo(MapPoIInfo poiInfo) {
        if (!initialized) {
            Logger.warn(TAG, "startNavigation return for session is not initialized");
            return;
        }
        algWrapper.beginNavigating(EzJson.serialize(poiInfo));
    }

    void setVioMapResult(String mapId) {
        if (!initialized) {
            Logger.warn(TAG, "setVioMapResult return for session is not initialized");
            return;
        }
        algWrapper.loadMapAssets(mapId);
    }

    /**
     * Needs only a wrapper, not initialization, to load the navigation and geo assets.
     */
    @Override
    public void storePair(String navPath, String geoPath) {
        String tag = TAG;
        Logger.info(tag,
            "load2dMap: navPath:" + navPath + ", geoPath: " + geoPath);
        if (algWrapper == null) {
            Logger.error(tag, "loadPlaneMap, but ar session is null");
            return;
        } else {
            algWrapper.loadNavigatorAssets(navPath, geoPath);
        }
    }

    /**
     * Returns null when the engine is not initialized, and {0, 0, 0} when there is no hit or the
     * hit's isValid is 0. Otherwise it returns the hit anchor's center array itself.
     */
    float[] hitTestCenter(float x, float y, float type, float directionIndex) {
        if (!initialized) {
            Logger.warn(TAG, "alg is not init");
            return null;
        }
        InsightARAnchorData hitTestResult = algWrapper.getLastHitTest(x, y);
        if (hitTestResult == null || hitTestResult.isValid == 0) {
            return new float[] {0, 0, 0};
        }
        return hitTestResult.center;
    }

    /**
     * Returns the engine id from the wrapper, or 0 when there is no wrapper. In that case the
     * exception is thrown and caught at once, only to print a stack trace.
     */
    int attachAlgo(String webId, String tokenStr) {
        int engineId = 0;
        if (null != algWrapper) {
            engineId = algWrapper.startAttachedAr(webId, tokenStr);
        } else {
            try {
                throw new IllegalAccessException("attachAlgo failed for null AR Session");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return engineId;
    }

    void onPauseStop(int hashCode) {
        stopArAlg(hashCode);
    }

    @Override
    protected void onStartWithFlag(Context context, boolean createSLAM) {
        Logger.info(TAG, "onCreate: " + context);
        // alg在onResume时初始化
    }

    @Override
    protected void onStart(Context context) {

    }

    @Override
    protected void onResume(Context context) {

    }

    @Override
    protected void onResumeWithFlag(Context context, boolean createSLAM) {
        Logger.info(TAG, "onResume: " + context);
        // 在onResume中启动AR SDK
        startArAlg(context, createSLAM);
    }

    @Override
    protected void onPause(Context context) {
        Logger.info(TAG, "onPause: " + context);
        // 在onPause中停止AR SDK
        stopArAlg(context.hashCode());
    }

    @Override
    protected void onDestroy(Context context) {

    }

    /**
     * Requires initialization. It clears the cached labels before reloading, so the next tracking
     * results carry no labels from the old algorithm.
     */
    void resetAlgo(String algoNewPath, String key) {
        if (!initialized) {
            Logger.error(TAG, "Reset algo, but ar engine do not init...");
            return;
        }
        clearRecognizedMarks();
        algWrapper.reload(algoNewPath, key);
    }

    /**
     * Needs only a wrapper, not initialization. It clears the cached labels and switches the
     * camera.
     */
    void resetSessionState() {
        if (algWrapper != null) {
            clearRecognizedMarks();
            algWrapper.switchCamera();
        }
    }

    void flushAlgo() {
        if (!initialized) {
            return;
        }
        algWrapper.updateOnGlThread();
    }

    /**
     * Reloads with an empty path and secret, and does not touch the cached labels.
     */
    void clearAlgo() {
        if (!initialized) {
            Logger.warn(TAG, "ClearAlg, but algo is not init");
            return;
        }
        String algoPath = "";
        String slamSecret = "";
        algWrapper.reload(algoPath, slamSecret);

    }

    void stopAlg() {
        stopArAlg(0);
    }

    /**
     * Stops the attached AR and clears the cached labels; with no wrapper it only prints a stack
     * trace.
     */
    void detachAlgo() {
        if (null != algWrapper) {
            algWrapper.stopAttachedAr();
            this.clearRecognizedMarks();
        } else {
            try {
                throw new IllegalAccessException("detachAlgo failed for null AR Session");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    void startNavigation() {
        if (!initialized) {
            Logger.warn(TAG, "startNavigation return for session is not initialized");
            return;
        }
        algWrapper.endNavigating();
    }

    @Override
    public void release() {
        String tag = TAG;
        Logger.info(tag, "Unload Navigator");
        if (algWrapper == null) {
            Logger.error(tag, "loadPlaneMap, but ar session is null");
            return;
        } else {
            algWrapper.release();
        }
    }

    void setLocalizationMode(int mode) {
        if (algWrapper == null) {
            try {
                throw new IllegalAccessException("setLocalizationMode failed for null AR Session");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            algWrapper.setLocalizationMethod(mode);
        }
    }

    /**
     * Returns 0 when not initialized; otherwise returns the wrapper's current engine type.
     */
    int getAlgStatus() {
        if (!initialized) {
            return 0;
        }
        return algWrapper.getCurrentEngineType();
    }

    /**
     * Returns a two-element array of zeros when not initialized.
     */
    int[] getTextureIds() {
        if (!initialized) {
            Logger.warn(TAG, "get Current Texture ID, but alg is not init");
            return new int[2];
        }
        return algWrapper.getBackgroundTexture();
    }

    /**
     * Wraps the error code in a new result's reason field so the controller receives it through
     * the same onArResult path as tracking frames.
     */
    @Override
    public void onARError(int error, String extendInfo) {
        Logger.error(TAG, "Alg error: " + error + " msg: " + extendInfo);
        InsightARResult result = new InsightARResult();
        result.reason = error;
        callback.onArResult(contextId, result);
    }

    /**
     * Caches the label by type: 0 and 2 both go to lastMarkType0, and types other than 0, 2, 3, 4,
     * 5 and 6 are not cached. The label is forwarded to the controller in every case.
     */
    @Override
    public void onARRecognized(String label, int recognizedType, boolean isPure) {
        switch (recognizedType) {
            case 0: {
                lastMarkType0 = label;
                break;
            }
            case 2: {
                lastMarkType0 = label;
                break;
            }
            case 3: {
                lastMarkType3 = label;
                break;
            }
            case 4: {
                lastMarkType4 = label;
                break;
            }
            case 5: {
                lastMarkType5 = label;
                break;
            }
            case 6: {
                lastMarkType6 = label;
                break;
            }
            default:
                break;
        }
        callback.onProductRecognized(contextId, label, recognizedType, isPure);
    }

    @Override
    public void onAnchorAdded(InsightARAnchorData insightArAnchorData) {
        handleAnchorAdded(insightArAnchorData);
    }

    @Override
    public void onAnchorRemoved(InsightARAnchorData insightArAnchorData) {
        handleAnchorRemoved(insightArAnchorData);
    }
    @Override
    public void onAnchorUpdated(InsightARAnchorData insightArAnchorData) {
        handleAnchorUpdated(insightArAnchorData);
    }
    @Override
    public void onNavigationInfoCallback(int i, String s) {
        callback.onNavigationInfo(s);
    }
    /**
     * Parses the JSON into a MapPoint and updates the map only when parsing gives a non-null
     * point.
     */
    @Override
    public void onRealTimeLocationCallback(String res) {
        MapPoint mapPoint = EzJson.deserialization(res,
            MapPoint.class);
        if (mapPoint != null) {
            callback.updateMapLocation(mapPoint);
        }
    }
    /**
     * Forwards the engine's request to the controller only while initialized.
     */
    @Override
    public void onRequestLocation(LocalizationRequest localizationRequest) {
        if (!initialized) {
            Logger.warn(TAG, "onRequestLocation return for session is not initialized");
            return;
        }
        callback.onLocalizationRequest(contextId, localizationRequest);
    }
    @Override
    public void onRequestReliefMap(String s) {
        if (!initialized) {
            Logger.warn(TAG, "onRequestReliefMap return for session is not initialized");
            return;
        }
    }
    /**
     * Drops null frames and frames that arrive while the controller has no active views. The
     * camera parameters and labels are pushed before the result, and the result is still sent when
     * pushTrackingResult returns early because the engine is not initialized.
     */
    @Override
    public void onTracking(InsightARResult insightArResult) {
        if (insightArResult == null) {
            return;
        }
        if (callback.noActiveViews()) {
            return;
        }
        pushTrackingResult(insightArResult);
        callback.onArResult(contextId, insightArResult);
    }
    String getSdkVersion() {
        return ArSessionWrapper.getDecryptKey();
    }
    Image getCurrentFrame() {
        return algWrapper.getCurrentVideoImage();
    }
    int getSdkVersionCode() {
        return ArSessionWrapper.getSdkVersion();
    }
    /**
     * Asks the engine for one cloud localization; skipped before initialization.
     */
    public void requestOnceCloudLocalization() {
        if (!initialized) {
            Logger.warn(TAG, "requestOnceCloudLocalization return for session is not initialized");
            return;
        }
        algWrapper.requestOnceCloudLocalization();
    }

    /** Width and height of the camera image of the last tracking result; zeros before one. */
    int[] getCameraSize() {
        return cameraSize;
    }

    void resetTracking() {
        resetSessionState();
    }

    /**
     * The renderer's status for a cloud localization; a failed one (non-zero) asks the engine
     * for another fix.
     */
    void onLocalizationRenderStatus(int renderId, String statusCode) {
        Logger.info(TAG, "localization render status " + renderId + ": " + statusCode);
        // Compares against the literal "0", so a null or any other code asks for another
        // localization, and does so only while initialized.
        if (!"0".equals(statusCode)) {
            requestOnceCloudLocalization();
        }
    }
}
