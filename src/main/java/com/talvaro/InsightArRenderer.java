/*
 * Drives an AR render engine from one dedicated HandlerThread. Request methods, called from any
 * thread, pack their arguments into messages for RenderHandler, which sends each one to a private
 * method that checks renderInit and then calls the EglRenderAgent. Frame updates, camera
 * configuration and optional frame statistics meet in runRenderFrame. Subclasses supply the render
 * agent, the scene loader and scene display, and the loader's listeners pass downloads, HTTP
 * results, scene data and AR events to the agent. A render-init message must arrive before most
 * requests take effect, and destroySurface blocks its caller until destroyRender has torn the
 * agent down.
 */
package com.talvaro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.talvaro.insight.comlibs.utils.ezgson.EzJson;
import com.netease.insightar.ar.AREngineTypes;
import com.netease.insightar.ar.InsightARResult;
import com.netease.insightar.ar.callback.OnInsightArRecordInnerCallback;
import com.netease.insightar.callback.OnArInsightRecordCallback;
import com.netease.insightar.core.manager.datacontract.ArRecognitionResult;
import com.netease.insightar.entity.EzArRecorderParam;
import com.netease.insightar.entity.EzArShowData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also receives recording callbacks and passes each one on to every listener registered in
 * recordCallbacks or innerRecordCallbacks.
 */
abstract class InsightArRenderer extends LibraryBase implements OnArInsightRecordCallback, OnInsightArRecordInnerCallback {
    private static final String TAG = "l5";
    /**
     * Message codes read by RenderHandler.handleMessage. Only their distinctness matters, because
     * each code selects one switch case and is the key that removeMessages uses to drop queued
     * requests of that kind.
     */
    private static final int MSG_DESTROY_RENDER = 2;
    private static final int MSG_UPDATE_FRAME = 4;
    private static final int MSG_CAMERA_CONFIG = 5;
    private static final int MSG_RENDER_PAUSE = 6;
    private static final int MSG_RENDER_RESUME = 7;
    private static final int MSG_SCENE_DATA = 8;
    private static final int MSG_CLEAR_SCENE = 9;

    private static final int MSG_RENDER_SCRIPT = 11;
    private static final int MSG_TOUCH_EVENT = 16;
    private static final int MSG_RENDER_INIT = 17;
    private static final int MSG_ADD_ANCHOR = 19;
    private static final int MSG_REMOVE_ANCHOR = 20;
    private static final int MSG_ADD_MODEL = 21;
    private static final int MSG_RECORDER_START = 24;
    private static final int MSG_SURFACE_DESTROYED = 25;
    private static final int MSG_IDLE = 26;
    private static final int MSG_RENDER_RESET = 27;
    private static final int MSG_UPDATE_ANCHOR = 29;
    private static final int MSG_LOAD_SCENE = 30;
    private static final int MSG_SURFACE_CHANGED = 31;
    private static final int MSG_SEND_DATA = 32;
    private static final int MSG_TRACKING_STATE = 33;
    private static final int MSG_TRACKING_LOST = 34;
    private static final int MSG_UNLOAD_SCENE = 35;
    private static final int MSG_LOCATION_DATA = 36;
    private static final int MSG_SET_POI_DESTINATION = 37;
    private static final int MSG_NAVIGATION_INFO = 38;
    private static final int MSG_NAVIGATION_END = 39;
    private static final int MSG_POI_SCENE_RESULT = 40;
    private static final int MSG_SENSOR_REQUEST_RESULT = 50;
    private static final int MSG_CLOUD_REQUEST_RESULT = 51;

    /* Statistics configuration */
    private static final float NANOS_TO_MILLIS = 1e+6f;
    /**
     * A float, so both statistics divisions in updateStats run in floating point and never
     * truncate to whole nanoseconds.
     */
    private static final float STATS_SAMPLE_FRAMES = 5f;

    protected static final int FLAG_NONE = 0;


    /**
     * Bound to renderThread's looper, so every message handled here runs in order on that single
     * thread.
     */
    protected RenderHandler renderHandler;

    protected HandlerThread renderThread;
    private List<OnArInsightRecordCallback> recordCallbacks;
    private List<OnInsightArRecordInnerCallback> innerRecordCallbacks;

    /**
     * Decides bridge mode and supplies the algorithm type and view data. Several methods skip
     * rendering work entirely while bridge mode is on.
     */
    protected final ArSdkController sdkController;
    protected TcpHttpClient sceneLoader;
    protected EglRenderAgent eglRenderAgent;

    /**
     * Set by initRender and processSurfaceChanged. resetState releases its SurfaceTexture and
     * clears it.
     */
    protected TextureHolder surfaceInfo;
    /**
     * Handed to the agent by every loadScene call made in this class.
     */
    protected HashMap<Long, ContentItem> poseMap;

    private EzArShowData showData;
    /**
     * Every model JSON passed to the agent by addModel, duplicates included. destroyRender removes
     * them all from the agent before destroying it.
     */
    protected List<String> loadedModels;
    /**
     * Holds the last model requested before initialization. A later request overwrites it, so only
     * the most recent one is kept.
     */
    protected String pendingModelPath;

    /**
     * Used only as a monitor: destroySurface waits on it and destroyRender notifies it when
     * teardown has finished.
     */
    private final byte[] renderLock = new byte[1];

    /**
     * Volatile because loader callbacks and destroySurface read it off the render thread, while
     * the render thread writes it in initRender, resetRenderState and resetState.
     */
    protected volatile boolean renderInit;
    /**
     * The latest camera parameters, replaced through MSG_CAMERA_CONFIG. runRenderFrame compares it
     * against lastCameraConfig to decide whether the agent must be reconfigured.
     */
    private CameraConfig cameraConfig;
    private CameraConfig lastCameraConfig;
    /**
     * The most recent update accepted by setPendingUpdate. runRenderFrame applies it again on
     * every frame until a newer one replaces it.
     */
    private SceneUpdateData pendingUpdate;

    /* Frame statistics */
    private int frameCounter = 0;
    /**
     * Zero means no baseline yet. The first measured frame only records a start time.
     */
    private long lastStatsTime = 0;
    private long renderCostNanos = 0;
    private FrameStatsListener statsListener;

    /**
     * Whether frame statistics are collected.
     */
    private boolean statsEnabled = false;

    /** Time stamp when the frame update starts. */
    private long frameStartNanos = 0;

    /**
     * The order matters. The agent is created before the loader callbacks that point at it are
     * registered, and the render thread starts before any request can post. createRenderAgent and
     * createLoader run during this superclass constructor, so subclass field initializers have not
     * run yet when they are called.
     */
    InsightArRenderer(ArSdkController sdkController, Context context) {
        this.sdkController = sdkController;
        this.loadedModels = new ArrayList<>();
        recordCallbacks = new ArrayList<>();
        innerRecordCallbacks = new ArrayList<>();
        this.eglRenderAgent = createRenderAgent();
        startRenderThread();
        if (sceneLoader == null) {
            sceneLoader = createLoader(context);
        }
        // Needs sceneLoader to be non-null here, because every listener is installed on it
        // directly.
        registerLoaderCallbacks();
    }

    protected abstract TcpHttpClient createLoader(Context context);

    /**
     * Subclass create render agent
     */
    protected abstract EglRenderAgent createRenderAgent();

    /**
     * Runs on the render thread for each frame-type message and once at the end of initRender. It
     * needs cameraConfig and lastCameraConfig to be non-null. onResumeWithFlag creates them, and
     * resetState clears them, so a resume must follow a destroy before frames render again.
     */
    private void runRenderFrame() {
        if (sdkController.isBridgeMode()) {
            return;
        }
        if (!this.renderInit) {
            return;
        }
        sdkController.refreshState();
        // The type just read is written back to the controller. Unsupported types are logged and
        // end the frame before any camera or state work.
        int modelType = sdkController.getAlgType();
        sdkController.setAlgType(modelType);
        if (!AREngineTypes.isValid(modelType)) {
            Logger.d(TAG, "current alg type do not supported... " + modelType);
            return;
        }

        // external OES camera textures use type 7, other textures type 3
        int targetType = this.cameraConfig.textures[1] == GLES11Ext.GL_TEXTURE_EXTERNAL_OES ? 7 : 3;
        // sameAs ignores textures[1], so a change only in the texture target does not trigger
        // configCamera. A null lastCameraConfig makes sameAs return false, after which copyFrom
        // dereferences it.
        if (!this.cameraConfig.sameAs(this.lastCameraConfig)) {
            Logger.info(TAG, "configCamera: " + this.cameraConfig.textures[0]);
            this.eglRenderAgent.configCamera(
                    this.cameraConfig.size[0], this.cameraConfig.size[1],
                    this.cameraConfig.fx, this.cameraConfig.fy, this.cameraConfig.cx,
                    targetType, null, this.cameraConfig.textures[0]
            );
            // Copies the values into lastCameraConfig's own arrays. A later change to the textures
            // array stored in cameraConfig therefore still registers as a difference.
            this.lastCameraConfig.copyFrom(this.cameraConfig);
        }

        // Statistics time only applyArState. Example: five frames whose applyArState calls add up
        // to 40,000,000 ns report costMs = 40,000,000 / 5 / 1e6 = 8.
        if (pendingUpdate != null) {
            updateStats();
            if (statsEnabled) frameStartNanos = System.nanoTime();
            applyArState();
            if (statsEnabled) {
                renderCostNanos += System.nanoTime() - frameStartNanos;
            }
        }

    }

    /**
     * Always pushes the tracking state and camera pose. Each string field is forwarded only when
     * it is non-empty, so an empty value leaves the agent's previous setting in place.
     */
    protected void applyArState() {
        eglRenderAgent.updateArState(
                pendingUpdate.arResult.sceneType,
                pendingUpdate.arResult.state,
                pendingUpdate.arResult.reason,
                pendingUpdate.arResult.camera.position,
                pendingUpdate.arResult.camera.rotation);
        if (!TextUtils.isEmpty(pendingUpdate.sceneId)) {
            eglRenderAgent.setSceneId(pendingUpdate.sceneId);
        }
        if (!TextUtils.isEmpty(pendingUpdate.cloudPath)) {
            eglRenderAgent.setCloudPath(pendingUpdate.cloudPath);
        }
        if (!TextUtils.isEmpty(pendingUpdate.sceneName)) {
            eglRenderAgent.setSceneName(pendingUpdate.sceneName);
        }
        if (!TextUtils.isEmpty(pendingUpdate.assetPath)) {
            eglRenderAgent.setAssetPath(pendingUpdate.assetPath);
        }
        if (!TextUtils.isEmpty(pendingUpdate.sceneExtra)) {
            eglRenderAgent.setSceneExtra(pendingUpdate.sceneExtra);
        }
    }

    /**
     * Called at the end of initRender, after renderInit is set and the first frame has run.
     */
    abstract void onRenderStarted();

    /**
     * Called on the requesting thread between posting MSG_RENDER_RESET and MSG_RENDER_INIT, so it
     * runs before the render thread initializes.
     */
    void onPrepare() {
    }

    private void pauseRender() {
        Logger.info(TAG, "processRenderPause: " + this.renderInit);
        if (!this.renderInit) {
            return;
        }
        this.eglRenderAgent.pause();
    }

    private void resumeRender() {
        Logger.info(TAG, "processRenderResume: " + this.renderInit);
        if (!this.renderInit) {
            return;
        }
        this.eglRenderAgent.resume();
    }

    protected void onSurfaceDestroyed() {
    }

    protected void onDestroyed() {
    }

    /**
     * Teardown order: models are removed while the agent is still alive, then the agent is
     * destroyed, the subclass hook runs, state and the surface texture are released, the loader is
     * reinitialized, and finally any thread waiting in destroySurface is woken. When render was
     * never initialized, it returns before notify.
     */
    private void destroyRender() {
        Logger.info(TAG, "processDestroyRender - start: + " + this.renderInit);
        if (!renderInit) {
            Logger.d(TAG, "render have destroy");
            return;
        }

        if (!loadedModels.isEmpty()) {
            eglRenderAgent.removeModels(loadedModels.toArray(new String[loadedModels.size()]));
            loadedModels.clear();
        }

        eglRenderAgent.destroy();
        onDestroyed();

        this.resetState();
        releaseLoader();

        synchronized (this.renderLock) {
            this.renderLock.notify();
        }
        Logger.info(TAG, "processDestroyRender - end");
    }

    /**
     * Clears only the flag and keeps the surface, camera configs and pending update. The next
     * MSG_RENDER_INIT can then run initRender again.
     */
    private void resetRenderState() {
        this.renderInit = false;
    }

    /**
     * Also nulls both camera configs, so runRenderFrame must not run again until onResumeWithFlag
     * has recreated them.
     */
    protected void resetState() {
        this.renderInit = false;
        this.cameraConfig = null;
        this.pendingUpdate = null;
        this.lastCameraConfig = null;
        this.pendingModelPath = null;
        if (this.surfaceInfo != null) {
            releaseSurfaceTexture(this.surfaceInfo.texture);
            this.surfaceInfo = null;
        }
    }

    private void releaseSurfaceTexture(SurfaceTexture texture) {
        if (texture != null) {
            texture.release();
        }
    }

    /**
     * Calls initialize on the loader. It is used here when the render is destroyed.
     */
    private void releaseLoader() {
        if (this.sceneLoader != null) {
            this.sceneLoader.initialize();
        }
    }

    /**
     * Queued frame updates are dropped first, so none of them runs against a surface that is going
     * away.
     */
    void requestSurfaceDestroy() {
        this.renderHandler.removeMessages(MSG_UPDATE_FRAME);
        this.renderHandler.obtainMessage(MSG_SURFACE_DESTROYED).sendToTarget();
    }

    /**
     * Builds the new config on the caller's thread and stores the caller's textureId array itself.
     * It posts only when a current config exists and differs by sameAs, so nothing is sent before
     * onResumeWithFlag or when the values are unchanged.
     */
    void setCameraParams(int cameraWidth, int cameraHeight, int[] textureId, float fxc, float fyc, float cxc) {
        CameraConfig cameraConfig = new CameraConfig();
        cameraConfig.size[0] = cameraWidth;
        cameraConfig.size[1] = cameraHeight;
        cameraConfig.textures = textureId;
        cameraConfig.fx = fxc;
        cameraConfig.fy = fyc;
        cameraConfig.cx = cxc;
        if (this.cameraConfig != null && !this.cameraConfig.sameAs(cameraConfig)) {
            this.renderHandler.obtainMessage(MSG_CAMERA_CONFIG, cameraConfig).sendToTarget();
        }
    }

    private void setCameraConfig(CameraConfig config) {
        this.cameraConfig = config;
    }

    /**
     * Calls the agent directly on the caller's thread instead of posting to the render thread.
     */
    void setRenderSceneIndex(int sceneIndex) {
        eglRenderAgent.setSceneIndex(sceneIndex);
    }

    /**
     * Drops any script still queued, so only the latest request runs.
     */
    void requestRenderScript(String script) {
        this.renderHandler.removeMessages(MSG_RENDER_SCRIPT);
        this.renderHandler.obtainMessage(MSG_RENDER_SCRIPT, script).sendToTarget();
    }

    /**
     * Holds the renderer weakly, so queued messages do not keep it alive. Messages that arrive
     * after it has been collected are ignored.
     */
    private static class RenderHandler extends Handler {
        private WeakReference<InsightArRenderer> rendererRef;

        RenderHandler(Looper looper, InsightArRenderer renderer) {
            super(looper);
            this.rendererRef = new WeakReference<>(renderer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.rendererRef == null || this.rendererRef.get() == null) {
                return;
            }
            InsightArRenderer renderer = this.rendererRef.get();
            switch (msg.what) {
                case MSG_CLEAR_SCENE:
                    renderer.clearOldScene();
                    break;
                case MSG_ADD_ANCHOR:
                    renderer.addAnchor((AnchorData) msg.obj);
                    break;
                case MSG_ADD_MODEL:
                    renderer.addModel((String) msg.obj);
                    break;
                case MSG_REMOVE_ANCHOR:
                    renderer.removeAnchor((String) msg.obj);
                    break;
                case MSG_RENDER_INIT:
                    renderer.initRender((TextureHolder) msg.obj);
                    break;
                // All three frame codes store their update and render a frame. Only
                // MSG_UPDATE_FRAME is coalesced by its senders, while tracking-state messages each
                // run.
                case MSG_UPDATE_FRAME:
                case MSG_TRACKING_STATE:
                case MSG_TRACKING_LOST:
                    renderer.setPendingUpdate((InsightArRenderer.SceneUpdateData) msg.obj);
                    renderer.runRenderFrame();
                    break;
                case MSG_RENDER_SCRIPT:
                    renderer.renderScript((String) msg.obj);
                    break;
                case MSG_CAMERA_CONFIG:
                    renderer.setCameraConfig((CameraConfig) msg.obj);
                    break;
                case MSG_RENDER_PAUSE:
                    renderer.pauseRender();
                    break;
                case MSG_RENDER_RESUME:
                    renderer.resumeRender();
                    break;
                // The event was copied in postTouchEvent, and the copy is recycled here once it
                // has been processed.
                case MSG_TOUCH_EVENT:
                    renderer.processTouchEvent((MotionEvent) msg.obj);
                    ((MotionEvent) msg.obj).recycle();
                    break;
                case MSG_DESTROY_RENDER:
                    renderer.destroyRender();
                    break;
                case MSG_RECORDER_START:
                    renderer.onRecorderParam((EzArRecorderParam) msg.obj);
                    break;
                case MSG_SCENE_DATA:
                    // arg1 carries the scene index. obj is either the EzArShowData or its scene
                    // path, depending on the mode chosen in requestShowScene.
                    renderer.applyShowScene(msg.obj, msg.arg1);
                    break;
                case MSG_SEND_DATA:
                    renderer.processSendData((ArRecognitionResult) msg.obj);
                    break;
                case MSG_SURFACE_CHANGED:
                    renderer.processSurfaceChanged((TextureHolder) msg.obj);
                    break;
                case MSG_SURFACE_DESTROYED:
                    renderer.onSurfaceDestroyed();
                    break;
                case MSG_RENDER_RESET:
                    renderer.resetRenderState();
                    break;
                case MSG_LOAD_SCENE:
                    renderer.loadScene((String) msg.obj);
                    break;
                case MSG_UPDATE_ANCHOR:
                    renderer.updateAnchor((AnchorData) msg.obj);
                    break;
                case MSG_UNLOAD_SCENE:
                    renderer.unloadScene((int) msg.obj);
                    break;
                case MSG_LOCATION_DATA:
                    renderer.setLocationData((String) msg.obj);
                    break;
                case MSG_SET_POI_DESTINATION:
                    renderer.setPoiDestination((String) msg.obj, msg.arg1);
                    break;
                case MSG_NAVIGATION_INFO:
                    renderer.setNavigationInfo((String) msg.obj);
                    break;
                case MSG_NAVIGATION_END:
                    renderer.processNavigationEnd();
                    break;
                case MSG_POI_SCENE_RESULT:
                    renderer.processPoiSceneResult((String) msg.obj);
                    break;
                case MSG_SENSOR_REQUEST_RESULT:
                    renderer.processSensorRequestResult((String) msg.obj);
                    break;
                case MSG_IDLE:
                    renderer.onIdleMessage();
                    break;
                case MSG_CLOUD_REQUEST_RESULT:
                    renderer.processCloudRequestResult((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    private void processCloudRequestResult(String result) {
        if (!this.renderInit) {
            Logger.d(TAG, "CloudPlaybackRequestResult, but render do not init");
            return;
        }
        eglRenderAgent.notifyCloudPlaybackResult(result);
    }

    void requestCloudResult(String result) {
        this.renderHandler.obtainMessage(MSG_CLOUD_REQUEST_RESULT, result).sendToTarget();
    }

    private void onIdleMessage() {
    }

    /**
     * Each start drops the record callbacks registered earlier, while the inner callbacks are
     * kept.
     */
    @Override
    protected void onStart(Context context) {
        if (this.recordCallbacks != null && !this.recordCallbacks.isEmpty()) {
            this.recordCallbacks.clear();
        }
    }

    /**
     * Creates the camera config holders that runRenderFrame dereferences, then replaces any queued
     * resume with a single new one.
     */
    @Override
    protected void onResumeWithFlag(Context context, boolean isMultiResume) {
        if (this.cameraConfig == null) {
            this.cameraConfig = new CameraConfig();
        }
        if (this.lastCameraConfig == null) {
            this.lastCameraConfig = new CameraConfig();
        }
        this.renderHandler.removeMessages(MSG_RENDER_RESUME);
        this.renderHandler.sendEmptyMessage(MSG_RENDER_RESUME);
    }

    @Override
    protected void onResume(Context context) {
    }

    /**
     * Only one pause stays queued at a time.
     */
    @Override
    protected void onPause(Context context) {
        this.renderHandler.removeMessages(MSG_RENDER_PAUSE);
        this.renderHandler.sendEmptyMessage(MSG_RENDER_PAUSE);
    }

    @Override
    protected void onDestroy(Context context) {
    }

    /**
     * These three forwarders call the agent on the caller's thread. Loader callbacks reach them on
     * the loader's thread.
     */
    public void setRenderAttribute(String k, String v) {
        this.eglRenderAgent.setAttribute(k, v);
    }

    public void setRenderLocation(String cityInfo) {
        this.eglRenderAgent.setLocation(cityInfo);
    }

    public void handleArEvent(String type, String codeId, String sceneId, String responseText, int timestamp, int ver, int countryVer) {
        this.eglRenderAgent.handleArEvent(type, codeId, sceneId, responseText, timestamp, ver, countryVer);
    }

    void setPoseMap(HashMap<Long, ContentItem> poseMap) {
        this.poseMap = poseMap;
    }

    /**
     * Unlike the direct forwarders around it, this posts a Runnable, so the option is applied on
     * the render thread in order with queued messages.
     */
    void applyRenderOption(final boolean enabled, final int value) {
        this.renderHandler.post(new Runnable() {
            @Override
            public void run() {
                eglRenderAgent.setRenderOption(enabled, value);
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread and returns the agent's result.
     */
    String evaluate(String script) {
        return eglRenderAgent.evaluate(script);
    }

    /**
     * Camera frame size, two texture ids and the intrinsics fx, fy and cx. copyFrom needs both
     * arrays of the source to have at least two entries.
     */
    private static class CameraConfig {
        int[] size = new int[2];
        int[] textures = new int[2];
        float fx;
        float fy;
        float cx;

        void copyFrom(CameraConfig config) {
            this.size[0] = config.size[0];
            this.size[1] = config.size[1];
            this.textures[0] = config.textures[0];
            this.textures[1] = config.textures[1];
            this.fx = config.fx;
            this.fy = config.fy;
            this.cx = config.cx;
        }

        boolean sameAs(CameraConfig config) {
            if (config == null) {
                return false;
            }
            return this.size[0] == config.size[0] && this.size[1] == config.size[1]
                    && this.fx == config.fx && this.fy == config.fy && this.cx == config.cx
                    && this.textures[0] == config.textures[0];
        }
    }

    /**
     * getLooper blocks until the new thread has prepared its looper, so renderHandler is valid as
     * soon as this returns.
     */
    private void startRenderThread() {
        this.renderThread = new HandlerThread("InsightARRender");
        this.renderThread.start();
        this.renderHandler = new RenderHandler(this.renderThread.getLooper(), this);
    }

    /**
     * The listeners call the agent or this renderer directly on whatever thread the loader uses,
     * without posting to the render thread. Scene and raw data are still dropped until renderInit
     * is true.
     */
    private void registerLoaderCallbacks() {
        this.sceneLoader.setDownloadListener(new TcpHttpClient.DownloadListener() {
            @Override
            public void onProgress(String url, float progress, String content) {
                eglRenderAgent.notifyDownloadProgress(url, progress, content);
            }

            @Override
            public void onSuccess(String fileUrl, String filePath, String msg) {
                eglRenderAgent.notifyDownloadSuccess(fileUrl, filePath, msg);
            }

            @Override
            public void onFailure(String fileUrl, String errorData, String msg, String responseText) {
                eglRenderAgent.notifyDownloadError(fileUrl, errorData, msg, responseText);
            }
        });

        this.sceneLoader.setHttpListener(new TcpHttpClient.HttpListener() {
            @Override
            public void onResult(int type, String filePath, String data, String zipPath, long ts) {
                eglRenderAgent.notifyHttpResult(type, filePath, data, zipPath, ts);
            }
        });
        this.sceneLoader.setTcpListener(new TcpHttpClient.TcpListener() {
            @Override
            public void onSceneData(int sceneIndex, String sceneJson, long timestamp) {
                processSceneData(sceneIndex, sceneJson, timestamp);
            }

            @Override
            public void onRawData(byte[] rawData, long timestamp) {
                // A non-empty string returned by the agent for raw data is given back to the
                // loader as its pending URL. A null result, as before initialization, changes
                // nothing.
                String url = processRawData(rawData, timestamp);
                if (!TextUtils.isEmpty(url)) {
                    sceneLoader.setPendingUrl(url);
                }
            }
        });
        this.sceneLoader.setArListener(new TcpHttpClient.ArListener() {
            @Override
            public void onLocation(String location) {
                setRenderLocation(location);
            }

            @Override
            public void onAttribute(String key, String value) {
                setRenderAttribute(key, value);
            }

            @Override
            public void onArEvent(String type, String codeId, String sceneId, String responseText, int timestamp, int ver, int countryVer) {
                handleArEvent(type, codeId, sceneId, responseText, timestamp, ver, countryVer);
            }
        });
    }

    /**
     * A queued show-scene request is discarded, so this load takes its place.
     */
    void requestLoadScene(String canvasInfo) {
        this.renderHandler.removeMessages(MSG_SCENE_DATA);
        this.renderHandler.obtainMessage(MSG_LOAD_SCENE, canvasInfo).sendToTarget();
    }

    /**
     * In bridge mode the whole EzArShowData is posted. Otherwise only its scene path is posted.
     * Any earlier queued show-scene request is dropped first.
     */
    void requestShowScene(EzArShowData data, int sceneIndex) {
        Object payload = data;
        this.renderHandler.removeMessages(MSG_SCENE_DATA);
        if (!sdkController.isBridgeMode()) {
            payload = data.getScenePath();
        }
        this.renderHandler.obtainMessage(MSG_SCENE_DATA, sceneIndex, 0, payload).sendToTarget();
    }

    /**
     * Returns null when the controller has no view data for this context or no show data in it.
     */
    protected String getCurrentCid() {
        EzArShowData showData = currentShowData();
        if (showData == null) {
            return null;
        }
        return showData.getCid();
    }

    /**
     * Loads with the literal "assetPath" as the path outside bridge mode and null inside it,
     * passing poseMap along.
     */
    private void loadScene(String cid) {
        String loadPath = sdkController.isBridgeMode() ? null : "assetPath";
        eglRenderAgent.loadScene(null, loadPath, null, 0, this.poseMap);
    }

    void requestLocationData(String canvasInfo) {
        this.renderHandler.obtainMessage(MSG_LOCATION_DATA, canvasInfo).sendToTarget();
    }

    /**
     * Ignored before initialization or when the location is empty or null.
     */
    private void setLocationData(String location) {
        if (!renderInit) {
            Logger.d(TAG, "processSetPoiDestination, but render do not init");
            return;
        }
        if (TextUtils.isEmpty(location)) {
            Logger.d(TAG, "processSetPoiDestination, but location data is null");
            return;
        }
        eglRenderAgent.setCurrentLocation(location);
    }

    void requestRemoveAnchor(String anchorID) {
        this.renderHandler.obtainMessage(MSG_REMOVE_ANCHOR, anchorID).sendToTarget();
    }

    /**
     * Each anchor request is queued, not coalesced, so adds and removes reach the agent in call
     * order.
     */
    private void removeAnchor(String anchorID) {
        if (!renderInit) {
            Logger.d(TAG, "processRenderRemoveAnchor, but render do not init");
            return;
        }
        eglRenderAgent.removeAnchor(anchorID);
    }

    /**
     * The arrays are stored by reference in AnchorData, so the caller must not change them before
     * the render thread has used them.
     */
    void requestAddAnchor(String anchorId, int anchorType, float[] position, float[] rotation, float[] scale) {
        AnchorData anchorData = new AnchorData();
        anchorData.anchorId = anchorId;
        anchorData.anchorType = anchorType;
        anchorData.anchorPosition = position;
        anchorData.anchorRotation = rotation;
        anchorData.anchorScale = scale;
        this.renderHandler.obtainMessage(MSG_ADD_ANCHOR, anchorData).sendToTarget();
    }

    private void addAnchor(AnchorData anchorData) {
        if (!renderInit) {
            Logger.d(TAG, "processRenderAddAnchor, but render do not init");
            return;
        }
        eglRenderAgent.addAnchor(anchorData.anchorId, anchorData.anchorType,
                anchorData.anchorPosition, anchorData.anchorRotation, anchorData.anchorScale);
    }

    /**
     * Unlike adds, only the latest queued update is kept, so fast repeated updates collapse into
     * one.
     */
    void requestUpdateAnchor(String anchorId, int anchorType, float[] position, float[] rotation, float[] scale) {
        AnchorData anchorData = new AnchorData();
        anchorData.anchorId = anchorId;
        anchorData.anchorType = anchorType;
        anchorData.anchorPosition = position;
        anchorData.anchorRotation = rotation;
        anchorData.anchorScale = scale;
        this.renderHandler.removeMessages(MSG_UPDATE_ANCHOR);
        this.renderHandler.obtainMessage(MSG_UPDATE_ANCHOR, anchorData).sendToTarget();
    }

    private void updateAnchor(AnchorData anchorData) {
        if (!renderInit) {
            Logger.d(TAG, "processRenderAddAnchor, but render do not init");
            return;
        }
        eglRenderAgent.updateAnchor(anchorData.anchorId, anchorData.anchorType,
                anchorData.anchorPosition, anchorData.anchorRotation, anchorData.anchorScale);
    }

    private static class AnchorData {
        float[] anchorScale;
        float[] anchorRotation;
        float[] anchorPosition;
        int anchorType;
        String anchorId;
    }

    /**
     * One AR result plus optional scene strings. applyArState sends only the strings that are
     * non-empty.
     */
    private static class SceneUpdateData {
        InsightARResult arResult;
        String sceneId;
        String cloudPath;
        String sceneName;
        String assetPath;
        String sceneExtra;
    }

    /**
     * A state of 5 or 2 goes out under its own code and is never dropped. Any other state replaces
     * whichever frame update is still queued, so a slow render thread applies only the newest.
     */
    void processArState(InsightARResult result, String sceneId, String cloudPath, String sceneName, String assetPath, String extras) {
        SceneUpdateData data = new SceneUpdateData();
        data.arResult = result;
        data.sceneId = sceneId;
        data.cloudPath = cloudPath;
        data.sceneName = sceneName;
        data.assetPath = assetPath;
        data.sceneExtra = extras;
        switch (result.state) {
            case 5:
                this.renderHandler.obtainMessage(MSG_TRACKING_STATE, data).sendToTarget();
                break;
            case 2:
                this.renderHandler.obtainMessage(MSG_TRACKING_LOST, data).sendToTarget();
                break;
            default:
                this.renderHandler.removeMessages(MSG_UPDATE_FRAME);
                this.renderHandler.obtainMessage(MSG_UPDATE_FRAME, data).sendToTarget();
                break;
        }
    }

    /**
     * Before initialization the update is discarded and the previous pendingUpdate stays.
     */
    private void setPendingUpdate(SceneUpdateData update) {
        if (!renderInit) {
            Logger.d(TAG, "processRenderProduceUpdateData, but render do not init");
            return;
        }
        this.pendingUpdate = update;
    }

    /**
     * arg1 carries the algorithm value, and arg2 is set to -1 but is not read by the handler.
     */
    void requestSetPoiDestination(String destination, int alg) {
        this.renderHandler.obtainMessage(MSG_SET_POI_DESTINATION, alg, -1, destination).sendToTarget();
    }

    /**
     * Ignored before initialization or when the destination is empty.
     */
    private void setPoiDestination(String destination, int alg) {
        if (!renderInit) {
            Logger.d(TAG, "processSetPoiDestination, but render do not init");
            return;
        }
        if (TextUtils.isEmpty(destination)) {
            Logger.d(TAG, "processSetPoiDestination, but destination is null");
            return;
        }
        eglRenderAgent.setPoiDestination(alg, destination);
    }

    void requestNavigationInfo(String info) {
        this.renderHandler.obtainMessage(MSG_NAVIGATION_INFO, info).sendToTarget();
    }

    /**
     * Ignored before initialization or when the info string is empty.
     */
    private void setNavigationInfo(String info) {
        if (!renderInit) {
            Logger.d(TAG, "processSetNavigationInfoData, but render do not init");
            return;
        }
        if (TextUtils.isEmpty(info)) {
            Logger.d(TAG, "processSetNavigationInfoData, but location data is null");
            return;
        }
        eglRenderAgent.setNavigationInfo(info);
    }

    private void processNavigationEnd() {
        if (!renderInit) {
            Logger.d(TAG, "processNotifyNavigationEnd, but render do not init");
            return;
        }
        eglRenderAgent.notifyNavigationEnd();
    }

    /**
     * The three result requests below are queued without coalescing, and each is dropped on the
     * render thread if render is not initialized.
     */
    void requestPoiSceneResult(String response) {
        this.renderHandler.obtainMessage(MSG_POI_SCENE_RESULT, response).sendToTarget();
    }

    private void processPoiSceneResult(String response) {
        if (!renderInit) {
            Logger.d(TAG, "processNotifyPoiSceneResult, but render do not init");
            return;
        }
        eglRenderAgent.notifyPoiSceneResult(response);
    }

    void requestSensorResult(String response) {
        this.renderHandler.obtainMessage(MSG_SENSOR_REQUEST_RESULT, response).sendToTarget();
    }

    private void processSensorRequestResult(String response) {
        if (!renderInit) {
            Logger.d(TAG, "processNotifySensorRequestResult, but render do not init");
            return;
        }
        eglRenderAgent.notifySensorRequestResult(response);
    }

    /**
     * Loads with null scene arguments, which is how the old scene is cleared. The log line picks
     * its wording by comparing the result with -1000000.
     */
    private void clearOldScene() {
        Logger.info(TAG, "processClearOldScene");
        String path = sdkController.isBridgeMode() ? null : "assetPath";
        int res = this.eglRenderAgent.loadScene(null, path, null, 0, this.poseMap);
        Logger.d(TAG, res != -1000000 ? "clear old scene fail" : "clear old scene succ");
    }

    /**
     * Only the latest queued unload is kept.
     */
    void requestUnloadScene(int sceneIndex) {
        this.renderHandler.removeMessages(MSG_UNLOAD_SCENE);
        this.renderHandler.obtainMessage(MSG_UNLOAD_SCENE, sceneIndex).sendToTarget();
    }

    /**
     * Queued frame updates are removed on the render thread before the unload, so none of them
     * applies a state to the scene being removed.
     */
    private void unloadScene(int sceneIndex) {
        if (!this.renderInit) {
            return;
        }
        this.renderHandler.removeMessages(MSG_UPDATE_FRAME);
        if (eglRenderAgent.unloadScene(sceneIndex) < 0) {
            Logger.error(TAG, "Unload scene failed");
        }
    }

    void requestClearScene() {
        this.renderHandler.removeMessages(MSG_CLEAR_SCENE);
        this.renderHandler.obtainMessage(MSG_CLEAR_SCENE).sendToTarget();
    }

    /**
     * The reset is queued ahead of the init, so a renderer that is already running clears its flag
     * and initializes again with the new TextureHolder.
     */
    void requestRenderInit(TextureHolder a) {
        this.renderHandler.sendEmptyMessage(MSG_RENDER_RESET);
        onPrepare();
        this.renderHandler.obtainMessage(MSG_RENDER_INIT, a).sendToTarget();
    }

    /**
     * Returns early when render is already initialized. Otherwise it stores the surface, calls the
     * subclass hook, initializes the agent with the surface size and orientation, sets renderInit,
     * renders one frame, and signals that rendering has started.
     */
    private void initRender(TextureHolder info) {
        Logger.info(TAG, "processRenderInit|mRenderInit: " + this.renderInit + " mEglRenderAgent:  mConfigCameraRenderBuffer： " + this.cameraConfig + " width|height: " + info.width + " * " + info.height);
        if (this.renderInit) {
            return;
        }

        this.surfaceInfo = info;
        onInitRender();

        eglRenderAgent.init(info.width, info.height, info.orientation, "", true, 0, ArConfig.getEngineOption());
        this.renderInit = true;
        runRenderFrame();
        onRenderStarted();
    }

    void requestSurfaceChanged(TextureHolder info) {
        this.renderHandler.obtainMessage(MSG_SURFACE_CHANGED, info).sendToTarget();
    }

    /**
     * Runs on the loader's callback thread, not the render thread, and returns null until render
     * is initialized.
     */
    String processRawData(byte[] rawData, long timestamp) {
        if (!this.renderInit) {
            return null;
        }
        return eglRenderAgent.handleRawData(rawData, timestamp);
    }

    void processSceneData(int sceneIndex, String sceneJson, long timestamp) {
        if (!this.renderInit) {
            return;
        }
        eglRenderAgent.handleSceneData(sceneIndex, sceneJson, timestamp);
    }

    /**
     * Serializes only the payload to JSON. The release flag, app version and timestamp go to the
     * agent as separate arguments.
     */
    private void processSendData(ArRecognitionResult result) {
        if (!renderInit) {
            return;
        }

        String json = EzJson.serialize(result.getPayload());
        eglRenderAgent.sendData(json, result.isRelease(), result.getAppVersion(), result.getTimestamp());
    }

    void requestSendData(ArRecognitionResult result) {
        this.renderHandler.obtainMessage(MSG_SEND_DATA, result).sendToTarget();
    }

    /**
     * Fills release from the inverse of debug mode, the current app version and timestamp, and
     * turns the integer code into a string, for example 200 becomes "200", before posting the same
     * message as requestSendData.
     */
    void sendPayload(String id, String name, int code, String content) {
        ArRecognitionResult result = new ArRecognitionResult();
        result.setRelease(!ArConfig.isDebugMode());
        result.setAppVersion(ArConfig.getAppVersion());
        result.setTimestamp(getTimestamp());
        ArRecognitionResult.Payload payload = new ArRecognitionResult.Payload();
        payload.setCode(String.valueOf(code));
        payload.setContent(content);
        payload.setId(id);
        payload.setName(name);
        result.setPayload(payload);
        this.renderHandler.obtainMessage(MSG_SEND_DATA, result).sendToTarget();
    }

    /**
     * Changes before initialization are logged and dropped, so surfaceInfo keeps the holder given
     * to initRender.
     */
    private void processSurfaceChanged(TextureHolder holder) {
        if (this.renderInit) {
            surfaceInfo = holder;
            eglRenderAgent.resize(holder.width, holder.height, holder.orientation, 0);
            return;
        }

        Logger.d(TAG, "processRenderSurfaceChanged, but render is not init");
    }

    /**
     * Only the latest queued model request is kept.
     */
    void requestAddModel(String modelJson) {
        this.renderHandler.removeMessages(MSG_ADD_MODEL);
        this.renderHandler.obtainMessage(MSG_ADD_MODEL, modelJson).sendToTarget();
    }

    /**
     * Before initialization the JSON is only parked in pendingModelPath. After initialization it
     * is added to the agent and recorded in loadedModels, so destroyRender can remove it.
     */
    protected void addModel(String modelJson) {
        if (!renderInit) {
                pendingModelPath = modelJson;
                Logger.d(TAG, "processAddModel, but render do not init");
                return;
            }
            Logger.info(TAG, "processAddModel: " + modelJson);
        eglRenderAgent.addModel(modelJson);
        loadedModels.add(modelJson);
    }

    private void processTouchEvent(MotionEvent event) {
        if (!renderInit) {
            Logger.d(TAG, "ar view ontouch, but insight ar is not init");
            return;
        }
        final int action = event.getActionMasked();
        int x, y, actionType;
        long timeStamp;
        // A move dispatches every active pointer with action type 2, which is
        // MotionEvent.ACTION_MOVE. Every other action dispatches only the pointer at
        // getActionIndex with its masked action, so a second finger going down sends just that
        // finger.
        if (action == MotionEvent.ACTION_MOVE) {
            int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                x = (int) event.getX(i);
                y = (int) event.getY(i);
                actionType = 2;
                timeStamp = event.getEventTime();
                eglRenderAgent.dispatchTouch(x, y, actionType, timeStamp, event.getPointerId(i));
            }
        } else {
            int pIndex = event.getActionIndex();
            x = (int) event.getX(pIndex);
            y = (int) event.getY(pIndex);
            actionType = event.getActionMasked();
            timeStamp = event.getEventTime();
            eglRenderAgent.dispatchTouch(x, y, actionType, timeStamp, event.getPointerId(pIndex));
        }
    }

    /**
     * Posts a copy made with MotionEvent.obtain, because the caller may recycle its own event
     * before the render thread reads it. It always returns false.
     */
    boolean postTouchEvent(MotionEvent event) {
        Message msg = this.renderHandler.obtainMessage(MSG_TOUCH_EVENT);
        msg.obj = MotionEvent.obtain(event);
        msg.sendToTarget();
        return false;
    }

    /**
     * Quotes are escaped only when the caller asks and bridge mode is off. Like
     * requestRenderScript, it drops any script still queued.
     */
    void loadRenderScript(String script, boolean isNeedEscape) {
        if (isNeedEscape && !sdkController.isBridgeMode()) {
            script = ImageUtils.escapeQuotes(script);
        }
        Logger.info(TAG, script);

        this.renderHandler.removeMessages(MSG_RENDER_SCRIPT);
        this.renderHandler.obtainMessage(MSG_RENDER_SCRIPT, script).sendToTarget();
    }

    /**
     * Empty scripts are rejected before the initialization check, so both cases are only logged.
     */
    private void renderScript(String script) {
        if (TextUtils.isEmpty(script)) {
            Logger.d(TAG, "processRenderScript, but render content is null");
            return;
        }
        if (!renderInit) {
            Logger.d(TAG, "processRenderScript, but render do not init");
            return;
        }
        eglRenderAgent.runScript(script);
    }

    /**
     * The contains check keeps each callback registered once. The callback lists are not
     * synchronized, so adding or removing during a fan-out loop on another thread is not guarded.
     */
    void addInnerRecordCallback(OnInsightArRecordInnerCallback callback) {
        if (!this.innerRecordCallbacks.contains(callback)) {
            this.innerRecordCallbacks.add(callback);
        }
    }

    void addRecordCallback(OnArInsightRecordCallback callback) {
        if (!this.recordCallbacks.contains(callback)) {
            this.recordCallbacks.add(callback);
        }
    }

    void clearInnerRecordCallbacks() {
        if (this.innerRecordCallbacks != null && !this.innerRecordCallbacks.isEmpty()) {
            this.innerRecordCallbacks.clear();
        }
    }

    /**
     * Queued navigation info is dropped, so it cannot arrive after the end notice.
     */
    void endNavigation() {
        this.renderHandler.removeMessages(MSG_NAVIGATION_INFO);
        this.renderHandler.obtainMessage(MSG_NAVIGATION_END).sendToTarget();
    }

    void removeInnerRecordCallback(OnInsightArRecordInnerCallback callback) {
        this.innerRecordCallbacks.remove(callback);
    }

    void removeRecordCallback(OnArInsightRecordCallback callback) {
        this.recordCallbacks.remove(callback);
    }

    /**
     * Must not run on the render thread: it blocks the calling thread on renderLock until
     * destroyRender notifies, and only the render thread's looper can process MSG_DESTROY_RENDER.
     * It waits only if render was initialized when it checks the flag.
     */
    void destroySurface() {
        Logger.info(TAG, "onSurfaceTextureDestroyed --- start: " + this.renderInit);
        this.renderHandler.sendEmptyMessage(MSG_SURFACE_DESTROYED);
        // Stale requests of these kinds are dropped. The clear-scene and destroy messages are then
        // queued again, so the scene is cleared before the agent is destroyed.
        this.renderHandler.removeMessages(MSG_DESTROY_RENDER);
        this.renderHandler.removeMessages(MSG_CAMERA_CONFIG);
        this.renderHandler.removeMessages(MSG_UPDATE_FRAME);
        this.renderHandler.removeMessages(MSG_LOCATION_DATA);
        this.renderHandler.removeMessages(MSG_SET_POI_DESTINATION);
        this.renderHandler.removeMessages(MSG_NAVIGATION_INFO);
        this.renderHandler.removeMessages(MSG_NAVIGATION_END);
        this.renderHandler.removeMessages(MSG_CLEAR_SCENE);
        this.renderHandler.removeMessages(MSG_TRACKING_LOST);
        this.renderHandler.removeMessages(MSG_TRACKING_STATE);
        this.renderHandler.sendEmptyMessage(MSG_CLEAR_SCENE);
        this.renderHandler.sendEmptyMessage(MSG_DESTROY_RENDER);
        synchronized (this.renderLock) {
            try {
                if (this.renderInit) {
                    this.renderLock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the view data for this renderer's contextId and returns null when there is none.
     */
    private EzArShowData currentShowData() {
        ArSdkController.ArViewData data = sdkController.getArViewData(contextId);
        if (data == null) {
            return null;
        }
        return data.showData;
    }

    /**
     * Queued frame updates are dropped before the recorder parameters are delivered to
     * onRecorderParam on the render thread.
     */
    void requestRecorderStart(EzArRecorderParam param) {
        this.renderHandler.removeMessages(MSG_UPDATE_FRAME);
        this.renderHandler.obtainMessage(MSG_RECORDER_START, param).sendToTarget();
    }

    protected void onRecorderParam(EzArRecorderParam param) {
    }

    /**
     * Each recording event below goes to every listener in its list, in registration order, on the
     * thread that raised it.
     */
    @Override
    public void onInnerRecordFinish(String result, Bitmap bitmap) {
        for (OnInsightArRecordInnerCallback callback : innerRecordCallbacks) {
            callback.onInnerRecordFinish(result, bitmap);
        }
    }

    @Override
    public void onInnerRecordError(String error) {
        for (OnInsightArRecordInnerCallback callback : innerRecordCallbacks) {
            callback.onInnerRecordError(error);
        }
    }

    @Override
    public void onInnerRecordStart() {
        for (OnInsightArRecordInnerCallback callback : innerRecordCallbacks) {
            callback.onInnerRecordStart();
        }
    }

    @Override
    public void onRecordError(String error) {
        for (OnArInsightRecordCallback callback : recordCallbacks) {
            callback.onRecordError(error);
        }
    }

    @Override
    public void onRecordFinish(String result, Bitmap cover) {
        for (OnArInsightRecordCallback callback : recordCallbacks) {
            callback.onRecordFinish(result, cover);
        }
    }

    @Override
    public void onRecordStart() {
        for (OnArInsightRecordCallback callback : recordCallbacks) {
            callback.onRecordStart();
        }
    }

    void onInitRender() {
    }

    /**
     * Receives averages over each block of STATS_SAMPLE_FRAMES frames from updateStats, on the
     * render thread.
     */
    public interface FrameStatsListener {
        /**
         * @param fps   recent frame rate in fps (frames per second).
         * @param costMs recent frame render cost time, in ms (millisecond).
         */
        void onFrameStats(double fps, double costMs);
    }

    private long getTimestamp() {
        return ArConfig.currentTimestamp();
    }

    /**
     * Example: five frames that span 100,000,000 ns average 20,000,000 ns each, so fps = 1e9 /
     * 20,000,000 = 50. The frame count resets after every report, and the sum of render cost is
     * cleared with it.
     */
    private void updateStats() {
        if (!statsEnabled) return;
        if (lastStatsTime == 0) {
            lastStatsTime = System.nanoTime();
            return;
        }
        ++frameCounter;
        if (frameCounter == STATS_SAMPLE_FRAMES) {
            frameCounter = 0;
            long now = System.nanoTime();
            double fps = 1E09F / ((now - lastStatsTime) / STATS_SAMPLE_FRAMES);
            lastStatsTime = now;
            double costMs = renderCostNanos / STATS_SAMPLE_FRAMES / NANOS_TO_MILLIS;
            renderCostNanos = 0;
            if (statsListener != null) {
                statsListener.onFrameStats(fps, costMs);
            }
        }
    }

    /** Sets the listener that receives frame statistics. */
    public void setStatsListener(FrameStatsListener listener) {
        // Passing null also turns statistics off, so runRenderFrame stops timing applyArState.
        this.statsListener = listener;
        this.statsEnabled = listener != null;
    }

    /**
     * Handles a scene-data message on the render thread.
     */
    abstract void applyShowScene(Object data, int sceneIndex);

    abstract int getRenderType();


    /**
     * A package-path key ("AR1-" followed by the path) names the scene package the renderer
     * loads; the path after the prefix is what the session registers.
     */
    String getRenderInfo(String packageKey) {
        // A key that is null or not longer than ArSdkConfig.PREFIX_LENGTH is returned unchanged.
        // Otherwise the first PREFIX_LENGTH characters are removed.
        if (packageKey == null || packageKey.length() <= ArSdkConfig.PREFIX_LENGTH) {
            return packageKey;
        }
        return packageKey.substring(ArSdkConfig.PREFIX_LENGTH);
    }

    /** The algorithm's state reaches the scene as a render attribute. */
    void sendAlgState(String state) {
        setRenderAttribute("algState", state);
    }

    /** The renderer's answer to a cloud localization reaches the scene as a cloud request result. */
    void onLocalizationRenderStatus(int renderId, String statusCode) {
        // The renderId is not used. Only the status code is queued to the render thread as a cloud
        // result.
        requestCloudResult(statusCode);
    }

    /** Location changes and cloud-localization status seen by the renderer. */
    public interface LocationListener {
        void onLocationChanged(double latitude, double longitude);

        void onLocalizationRenderStatus(int renderId, String statusCode);
    }
}
