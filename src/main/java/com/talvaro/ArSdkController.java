/*
 * Coordinates an AR session by routing calls between host views, an algorithm bridge
 * (renderBridge), a renderer (engineBridge) and a data repository (dataRepository). Per-view state
 * lives in viewDataByContext, keyed by Context.hashCode(). Callbacks carry that same int as
 * requestTime or hashCode so they can find the view's entry. Work that finishes on other threads
 * becomes a Message posted to ArMessageHandler on the main looper, and handleMessage fans each one
 * out to result, view or map listeners. Most methods dereference fields that init creates, so init
 * must run first; a show request made while installState is 1 is parked in pendingShow and
 * replayed by onStart.
 */
package com.talvaro;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.talvaro.insight.comlibs.utils.ezgson.EzJson;
import com.talvaro.insight.comlibs.utils.thread.AsyncExecutor;
import com.netease.ai.aifiledownloaderutils.AiDownloadManager;
import com.netease.insightar.ar.InsightARMessage;
import com.netease.insightar.ar.InsightARResult;
import com.netease.insightar.ar.InsightARSession;
import com.netease.insightar.ar.LocalizationRequest;
import com.netease.insightar.ar.LocalizationResult;
import com.netease.insightar.ar.ObjectRecognizeResult;
import com.netease.insightar.ar.callback.OnInsightArRecordInnerCallback;
import com.netease.insightar.callback.AbsArInsightDownloadAndDecompress;
import com.netease.insightar.callback.OnArInsightCacheClearedCallback;
import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;
import com.netease.insightar.callback.OnArInsightDataCallback;
import com.netease.insightar.callback.OnArInsightDeviceSupportCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.callback.OnArInsightRecordCallback;
import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.callback.OnArInsightSoDownloadCallback;
import com.netease.insightar.core.manager.datacontract.ArRecognitionResult;
import com.netease.insightar.core.manager.datacontract.InsightArDataManager;
import com.netease.insightar.core.manager.datacontract.LocalPoiStatus;
import com.netease.insightar.entity.EzArAlgResult;
import com.netease.insightar.entity.EzArLandmark;
import com.netease.insightar.entity.EzArLandmarkQueryParam;
import com.netease.insightar.entity.EzArRecorderParam;
import com.netease.insightar.entity.EzArRenderResult;
import com.netease.insightar.entity.EzArShowData;
import com.netease.insightar.entity.EzArSubContentResult;
import com.netease.insightar.entity.message.Ar3dEventMessageBase;
import com.netease.insightar.entity.message.Common3dEventMessage;
import com.netease.insightar.entity.message.ExecuteScript3dEventMessage;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.entity.message.OpenUrl3dEventMessage;
import com.netease.insightar.entity.message.Reload3dEventMessage;
import com.netease.insightar.entity.message.Screenshot3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;
import com.netease.insightar.exception.ArBaseException;
import com.netease.insightar.exception.ArInsightLibraryNotFoundException;
import com.netease.insightar.navig.MapNavigationInfo;
import com.netease.insightar.navig.MapPoIInfo;
import com.netease.insightar.navig.MapPoiDataList;
import com.netease.insightar.navig.MapPoint;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责dispatch对应的AR调用
 */
public abstract class ArSdkController implements AppLifecycleListener, SoDownloader.Callback,
        InsightArRenderer.LocationListener, LocalizationCallback {
    // MARK: - Constants
    private static final String TAG = "k5";

    /**
     * Message "what" codes read by handleMessage; each code fixes the type that msg.obj is cast to
     * there, so a poster must pair the code with the matching object. These two are
     * package-visible, unlike the rest.
     */
    static final int MSG_POI_DATA = 8;

    static final int MSG_PLANE_MAP_DATA = 9;

    /**
     * 默认hook code
     */
    private static final int DEFAULT_EVENT_CODE = 10500;

    /**
     * Private "what" codes. They must stay distinct from each other and from 8 and 9, because
     * handleMessage switches on msg.what alone.
     */
    private static final int MSG_ALG_RESULT = 1;

    private static final int MSG_3D_EVENT = 2;

    private static final int MSG_ZOOM_LEVEL = 3;

    private static final int MSG_LOADING_STATE = 4;

    private static final int MSG_RENDER_RESULT = 5;

    private static final int MSG_MAP_SETTINGS = 6;

    private static final int MSG_MAP_LOCATION = 7;

    private static final int MSG_OVERLAY_LABEL = 10;

    private static final int MSG_LOCATION_CHANGED = 11;

    private static final int MSG_MAP_VISIBILITY = 12;

    private static final int MSG_NAVIGATION_INFO = 13;

    private static final int MSG_VIEW_MODE = 14;

    private static final int MSG_CAPTURE_STATE = 15;
    // 一些固定值的定义
    private static final String CLASS_OTHERS = "others";
    /**
     * A recognised marker code or object class name that starts with this prefix is resolved
     * through fetchContent/resolveContentPid instead of being used as the pid directly.
     */
    private static final String CLOUD_ID_PREFIX = "n_";
    /**
     * An object-recognition class name with this prefix, like one equal to CLASS_OTHERS, counts as
     * "no content", and onProductRecognized drops it.
     */
    private static final String INVALID_CLASS_PREFIX = "-1_";
    /**
     * Same string values that PoiFetchCallback passes as literals to updatePoiStatus for its
     * needUpdate and downloadResult fields.
     */
    private static final String NEED_UPDATE_YES = "1";
    private static final String NEED_UPDATE_NO = "0";
    private static final String NEED_UPDATE_ERROR = "-1";
    private static final String DOWNLOAD_RESULT_FAIL = "0";
    private static final String DOWNLOAD_RESULT_SUCCESS = "1";
    private static final String DOWNLOAD_RESULT_ERROR = "-1";
    // MARK: - Render result codes
    public static final int RENDER_RESULT_OK = 0;
    /**
     * Raw renderer codes that createRenderResult maps to public error codes: 1 to 24, -1 to 25,
     * -1000000 to 26, -1000001 to 27, -2000000 to 28. Any other code, including RENDER_RESULT_OK,
     * gives a result with no error code set.
     */
    public static final int RENDER_HIGH_RESOURCE_VERSION = 1;
    public static final int RENDER_LOW_RESOURCE_VERSION = -1;
    public static final int RENDER_EMPTY_SCENE = -1000000;
    public static final int RENDER_SCENE_FILE_BROKEN = -1000001;
    public static final int RENDER_OUT_OF_MEMORY = -2000000;

    /**
     * Application context taken from the context passed to init, so the controller does not hold
     * on to the activity.
     */
    protected Context appContext;

    /**
     * One ArViewData per host context, keyed by context.hashCode(). Entries are created in
     * onCreate or registerContext and removed in onDestroy; an empty array is what noActiveViews
     * treats as "every view is gone".
     */
    protected SparseArray<ArViewData> viewDataByContext = new SparseArray<>();

    /**
     * Algorithm-side bridge: loads, resets, attaches and clears algorithms, and answers hit tests,
     * camera size and status queries.
     */
    protected ArAlgManager renderBridge;

    /**
     * Renderer supplied by the subclass through createRenderer; it receives scenes, scripts,
     * anchors, payloads and recorder requests.
     */
    protected InsightArRenderer engineBridge;
    protected InsightArDataManager dataRepository;


    /**
     * Created in init; delivers every queued result on the main thread, and onDestroy empties its
     * queue once the last view is gone.
     */
    protected ArMessageHandler messageHandler;
    /**
     * Set true at the very start of init and never reset in this class; isInitialized reports it.
     */
    private boolean initialized;
    private ResourceUnpacker resourceUnpacker;
    /**
     * Stays null until the first addResultListener call, which is why every dispatcher null-checks
     * it before iterating.
     */
    private List<OnArInsightResultListener> resultListeners;
    /**
     * Views that get zoom, loading, visibility, view-mode, capture and overlay updates; the first
     * entry is also used for screenshot and share captures.
     */
    private List<ArMapView> viewListeners = new ArrayList<>();
    /**
     * Listeners for POI data, plane-map data, navigation paths and map location; addViewListener
     * also registers each view here.
     */
    private List<MapCallbacks> mapListeners = new ArrayList<>();
    /**
     * While this holds 1, the AR service install is treated as unresolved: shows are deferred and
     * onResume/onStart skip the bridges. onCreate sets 2 when checkHWARAvty returns 0, and onStart
     * stores the result of requestInstallARService. It is volatile so that reads on other threads
     * see the latest write.
     */
    private volatile int installState = 1;
    private ArSdkConfig sessionConfig;
    /**
     * The appKey/appSecret pair given to init. When the key is a package path starting with
     * "AR1-", onReady or the library-download callback resolves it through the renderer before
     * starting the session.
     */
    private Pair<String, String> pendingSourcePair;
    private SoDownloader soDownloader;
    // 安装AR服务期间延后执行的显示请求
    private Runnable pendingShow;
    private GeoInfoLoader navigationManager;
    /**
     * Set when a cloud ARCode pid lookup starts, and cleared in onDestroy.
     */
    private String lastArCode;

    /**
     * Package-private, so only subclasses in this package create controllers. Every collaborator
     * stays null until init runs.
     */
    ArSdkController() {
    }

    /**
     * Builds all collaborators in dependency order, then starts the session right away for a plain
     * app key. A package-path key defers the session until onReady or downloadLibrary can resolve
     * the path through the renderer. It finishes with a device support check and initLibrary,
     * which need dataRepository and engineBridge to already exist.
     */
    public final void init(Context context, String appKey, String appSecret, boolean autoDownload) {
        // Set before any collaborator is built, so it reads true even if a later step throws.
        initialized = true;
        pendingSourcePair = new Pair<>(appKey, appSecret);
        messageHandler = new ArMessageHandler(this);
        sessionConfig = ArSdkConfig.getInstance();
        sessionConfig.setBridgeMode(isBridgeMode());
        engineBridge = createRenderer(context);
        renderBridge = new ArAlgManager(this);
        // GeoInfoLoader takes renderBridge, so it must be constructed after the line above.
        navigationManager = new GeoInfoLoader(renderBridge, this);
        appContext = context.getApplicationContext();
        // Uses appContext from the line above, not the raw context.
        dataRepository = new InsightArDataManager(appContext, this);
        resourceUnpacker = new ResourceUnpacker();
        // A plain app key is passed to the config and the tracker session immediately, and storage
        // is initialised here rather than in onReady.
        if (!isArPackagePath(appKey)) {
            sessionConfig.setAppCredentials(appKey, appSecret);
            startSession(appContext, appKey, true);
            initStorage();
        } else {
            // Package-path mode switches off authentication; onReady sets the resolved credentials
            // later.
            sessionConfig.setAuthEnabled(false);
        }
        soDownloader = new SoDownloader(appContext, sessionConfig, this);
        soDownloader.init(autoDownload);
        // Passes no callback; record is true, so the repository only records the device support
        // answer.
        checkDeviceSupport(context, null, true);
        initLibrary();
    }

    /**
     * Engine的回调的Listener
     */
    public void addInnerRecordCallback(OnInsightArRecordInnerCallback callback) {
        engineBridge.addInnerRecordCallback(callback);
    }

    public void removeInnerRecordCallback(OnInsightArRecordInnerCallback callback) {
        engineBridge.removeInnerRecordCallback(callback);
    }

    // MARK: - Api

    public BaseDataFetch downloadLandmark(String contentId, OnArInsightDataCallback<EzArLandmark> callback) {
        // Returns the repository's fetch handle unchanged, so the caller can use it to control the
        // request.
        return dataRepository.downloadLandmark(contentId, callback);
    }

    /**
     * A null or empty script is logged and dropped. Otherwise the renderer loads it, with flush
     * passed through unchanged.
     */
    public void executeScript(String script, boolean flush) {
        if (TextUtils.isEmpty(script)) {
            Logger.warn(TAG, "doArExecuteScript str is empty");
            return;
        }
        engineBridge.loadRenderScript(script, flush);
    }


    public void clearContentCache(String cid, OnArInsightCacheClearedCallback callback) {
        dataRepository.clearContentCache(cid, callback);
    }

    public void clearAllCache(OnArInsightCacheClearedCallback callback) {
        dataRepository.clearCache(callback);
    }

    /**
     * 开始录屏
     * output录制文件保存地址
     */
    public void startRecording(EzArRecorderParam param) {
        // Outside bridge mode the output file must already exist or be creatable; a null or empty
        // path, a false createNewFile or an IOException each return without starting the recorder.
        // Bridge mode skips these checks and hands the parameters straight to the renderer.
        if (!isBridgeMode()) {

            if (TextUtils.isEmpty(param.getVideoSavedPath())) {
                new IOException("start record but output file path is null").printStackTrace();
                return;
            }
            if (!FileUtils.exists(param.getVideoSavedPath())) {
                // Stays false when createNewFile throws, so an IOException also stops the
                // recording from starting.
                boolean isSucc = false;
                try {
                    isSucc = new File(param.getVideoSavedPath()).createNewFile();
                } catch (IOException e) {
                    new IOException("create video file failed.").printStackTrace();
                    e.printStackTrace();
                }
                if (!isSucc) {
                    return;
                }
            }
        }
        engineBridge.requestRecorderStart(param);
    }

    public void downloadSubContent(EzArSubContentResult contentResult, AbsArInsightDownloadAndDecompress callback) {
        // Only the content id of the result is passed to the repository.
        dataRepository.downloadSubContent(contentResult.getContentId(), callback);
    }

    public void loadSubContent(String id, OnArInsightDataCallback<EzArSubContentResult> callback) {
        // Fetches the content record through downloadContentOnly and reports it to the callback.
        dataRepository.downloadContentOnly(id, callback);
    }

    public void pauseDownload(String id) {
        dataRepository.pauseDownload(id);
    }

    public void addRecordCallback(OnArInsightRecordCallback callback) {
        engineBridge.addRecordCallback(callback);
    }

    public void removeRecordCallback(OnArInsightRecordCallback callback) {
        engineBridge.removeRecordCallback(callback);
    }

    public void postZoomLevel(int level) {
        // The level travels in arg1 and reaches every view listener on the main thread through
        // dispatchZoomLevel.
        messageHandler.obtainMessage(MSG_ZOOM_LEVEL, level, 0).sendToTarget();
    }

    public void addModel(String model) {
        engineBridge.requestAddModel(model);
    }

    /**
     * Converts the repository's boolean into 1 for up to date and 0 otherwise.
     */
    int isContentUpToDate(String sourceId, String contentId) {
        return dataRepository.isContentUpToDate(sourceId, contentId) ? 1 : 0;
    }

    /**
     * 检查本地是否有该数据包且有更新
     */
    public void checkLocalDataStatus(String commonId, OnArInsightCheckLocalDataStatusCallback callback) {
        dataRepository.checkLocalDataStatus(commonId, callback);
    }

    public void downloadPackage(String pid, OnArInsightDataCallback<Object> callback) {
        dataRepository.downloadPackage(pid, callback);
    }

    public void getLandmark(String id, OnArInsightNetworkDataObtainCallback<EzArLandmark> callback) {
        dataRepository.getLandmark(id, callback);
    }

    public void downloadContent(String landmarkId, String contentId, OnArInsightDataCallback<EzArSubContentResult> callback) {
        dataRepository.downloadContent(landmarkId, contentId, callback);
    }

    public void fetchContent(String contentKey, OnArInsightNetworkDataObtainCallback<EzArSubContentResult> callback) {
        dataRepository.getSubContent(contentKey, callback);
    }

    void queryCloudResource(String cid, String landmarkId, String sourceCode,
                            String contentCode, String contentType, OnArInsightNetworkDataObtainCallback<ProxyResponse> callback) {
        dataRepository.queryCloudResource(cid, landmarkId, sourceCode, contentCode, contentType, callback);
    }

    public void queryLandmarks(EzArLandmarkQueryParam params,
                               OnArInsightNetworkDataObtainCallback<List<EzArLandmark>> callback) {
        // The first string argument selects the query kind: "1" sends longitude, latitude,
        // coordinate type, max distance and tag ids. Numbers are converted with String.valueOf, so
        // a latitude of 30.5 is sent as "30.5".
        dataRepository.getLandmarks(callback, "1",
                String.valueOf(params.getLongitude()),
                String.valueOf(params.getLatitude()),
                String.valueOf(params.getCoordinateType()),
                String.valueOf(params.getMaxDistance()),
                params.getTagIds());
    }

    public void queryLandmarksByTag(EzArLandmarkQueryParam params,
                                    OnArInsightNetworkDataObtainCallback<List<EzArLandmark>> callback) {
        // Kind "2" sends only the tag ids from the parameters.
        dataRepository.getLandmarks(callback, "2", params.getTagIds());
    }

    public void queryLandmarksByType(EzArLandmarkQueryParam params,
                                     OnArInsightNetworkDataObtainCallback<List<EzArLandmark>> callback) {
        // Kind "3" sends the location and coordinate type, without distance or tags.
        dataRepository.getLandmarks(callback, "3", String.valueOf(params.getLongitude()), String.valueOf(params.getLatitude()), String.valueOf(params.getCoordinateType()));
    }

    /**
     * Rejects null pixels and non-positive sizes, then builds an ARGB_8888 bitmap on a background
     * thread. copyPixelsFromBuffer needs at least width*height*4 bytes, so a 100x50 frame needs
     * 20000 bytes. format is only checked to be positive. The bitmap is passed on only when param
     * is JSON with an int "savetype" and an object "saveparam".
     */
    void saveFrameBitmap(String param, byte[] pixels, int format, int width, int height) {
        if (pixels == null || height <= 0 || width <= 0 || format <= 0) {
            Logger.error(TAG, "Get null image data from AR Content");
            return;
        }
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
                if (ImageUtils.isJson(param)) {
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        int messageType = jsonObject.getInt("savetype");
                        JSONObject jsonParam = jsonObject.getJSONObject("saveparam");
                        // JSONExceptions raised while reading saveparam inside sendImageMessage
                        // land in the catch below, so no event is posted for incomplete
                        // parameters.
                        sendImageMessage(messageType, bitmap, jsonParam);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same as the four-argument overload with voiceContinue false.
     */
    public void show(Context context, EzArShowData data, boolean fromCache) {
        processShow(context, data, fromCache, false);
    }

    public void show(Context context, EzArShowData data, boolean fromCache, boolean voiceContinue) {
        processShow(context, data, fromCache, voiceContinue);
    }

    /**
     * Clears pendingPid and pidRequested on the view's entry so that the next recognition is
     * accepted again, then shows the data with voiceContinue true. The view needs an entry in
     * viewDataByContext.
     */
    public void reload(Context context, boolean fromCache, EzArShowData data) {
        if (data == null) {
            ArBaseException.obtain("not history show data, so do not doArReload").printStackTrace();
            return;
        }
        ArViewData viewData = viewDataByContext.get(context.hashCode());
        viewData.pendingPid = null;
        viewData.pidRequested = false;
        show(context, data, fromCache, true);
    }

    /**
     * Only a context with an entry is cleared: the entry is marked cleared, which makes
     * trackAlgState skip it, its recognition state is reset, and both the algorithm and the
     * renderer scene are cleared. A context without an entry just gets a warning.
     */
    public void clear(Context context) {
        int hashCode = context.hashCode();
        if (viewDataByContext.size() != 0 && viewDataByContext.get(hashCode) != null) {
            ArViewData data = viewDataByContext.get(hashCode);
            data.cleared = true;
            data.pendingPid = null;
            data.pidRequested = false;
            renderBridge.clearAlgo();
            engineBridge.requestClearScene();
            return;
        }
        Logger.warn(TAG, "clear --> mContextViewDatas is null, " + context);
    }

    /**
     * Looks up the task map with the shown content id parsed as a long and casts the entry to
     * ContentList.Content to read its show type.
     */
    public int getContentShowType(Context context) {
        ArViewData data = getArViewData(context.hashCode());
        return ((ContentList.Content) (ContentItem) getDataRepository().getTaskMap()
                .get(Long.parseLong(data.showData.getCid()))).getShowType();
    }

    /**
     * Wraps the caller's callback. On completion it first finishes the deferred session start
     * (resolving a package path through the renderer, loadEngine false) and refreshes unpacked
     * resources for the SDK version, and only then reports completion. Errors and progress are
     * forwarded unchanged.
     */
    public void downloadLibrary(final OnArInsightSoDownloadCallback callback) {
        soDownloader.download(new OnArInsightSoDownloadCallback() {
            @Override
            public void onLibDownloadComplete() {
                if (pendingSourcePair != null) {
                    String first = pendingSourcePair.first;
                    String second = pendingSourcePair.second;
                    if (isArPackagePath(first)) {
                        first = engineBridge.getRenderInfo(first);
                    }
                    sessionConfig.setAppCredentials(first, second);
                    startSession(appContext, first, false);
                }
                resourceUnpacker.updateResources(renderBridge.getSdkVersion());
                callback.onLibDownloadComplete();
            }

            @Override
            public void onLibDownloadError(int code, String msg) {
                callback.onLibDownloadError(code, msg);
            }

            @Override
            public void onLibDownloading(int progress) {
                callback.onLibDownloading(progress);
            }
        });
    }

    /**
     * Throws with the status code and message that renderBridge holds as a LibraryBase whenever
     * isLibraryReady is false.
     */
    public void checkLibraryLoaded() throws ArInsightLibraryNotFoundException {
        if (!isLibraryReady()) {
            LibraryBase library = renderBridge;
            throw new ArInsightLibraryNotFoundException(library.status, library.statusMessage);
        }
    }


    // MARK: - Lifecycle


    void setLocalizationMode(int trackingMode) {
        renderBridge.setLocalizationMode(trackingMode);
    }

    public void applyNotchInfo(NotchScreenUtils.NotchInfo notchInfo) {
        // Passes the notch flag and height to the renderer's render options.
        engineBridge.applyRenderOption(notchInfo.isNotch(), notchInfo.getNotchHeight());
    }

    void setPoiDestination(String targetPoi) {
        engineBridge.requestSetPoiDestination(targetPoi, -1);

    }

    void setRenderSceneIndex(int sceneIndex) {
        engineBridge.setRenderSceneIndex(sceneIndex);
    }

    /**
     * Called once the native libraries are usable. The renderer is marked ready before the
     * algorithm library. A package-path key is resolved here, and the session and storage start
     * that init skipped happen now. Sync with the server is skipped when isAr0 is true, and
     * resources are refreshed before the versions are logged. pendingSourcePair comes from init,
     * so init must have run.
     */
    @Override
    public void onReady() {
        // Init renderer first
        engineBridge.markReady();

        // Init algo lib
        renderBridge.markReady();

        String sourceId = pendingSourcePair.first;

        // Only the package-path case starts the session here; init already started it for a plain
        // key.
        boolean isPackagePath = isArPackagePath(sourceId);
        if (isPackagePath) {
            String path = engineBridge.getRenderInfo(sourceId);
            sessionConfig.setAppCredentials(path, pendingSourcePair.second);
            startSession(appContext, path, true);
            initStorage();
        }

        if (!sessionConfig.isAr0()) {
            dataRepository.authenticateAndSync();
        }
        // 释放和更新资源包
        resourceUnpacker.updateResources(renderBridge.getSdkVersion());
        logLibVersions();
    }

    @Override
    public void onPause(Context context) {
    }

    /**
     * Resets pidRequested for this view so that a cloud ARCode lookup can run again after the view
     * comes back. The bridges are resumed only once installState is no longer 1, while the library
     * downloader always gets the event.
     */
    @Override
    public void onResume(Context context) {
        disableViewData(context);

        if (installState != 1) {
            renderBridge.onResume(context);
            engineBridge.onResume(context);
        }

        soDownloader.onResume(context);
    }


    @Override
    public void onStop(Context context) {

    }

    /**
     * Releases the repository on every view's destroy, but only the last view's destroy drops
     * every queued handler message (removeCallbacksAndMessages with null matches all), resets the
     * repository and flushes the tracker.
     */
    @Override
    public void onDestroy(Context context) {
        releaseDataSource();
        int hashCode = context.hashCode();
        viewDataByContext.remove(hashCode);
        lastArCode = null;
        engineBridge.clearInnerRecordCallbacks();
        if (noActiveViews()) {
            messageHandler.removeCallbacksAndMessages(null);
            resetDataSource();
            reportSessionEnd();
        }
    }

    /**
     * Registers the view first, so an entry exists even if onCreate did not add one. While
     * installState is 1 it asks for the AR service install and stores the answer. Once the state
     * is no longer 1 it starts both bridges and replays any deferred show.
     */
    @Override
    public void onStart(Context context, boolean fromCache) {
        registerContext(context, fromCache);
        if (installState == 1) {


            installState = InsightARSession.requestInstallARService(context, 10);
        }
        if (installState != 1) {
            renderBridge.startWithFlag(context, fromCache);
            engineBridge.startWithFlag(context, fromCache);

            if (pendingShow != null) {
                Logger.info(TAG, "mPendingEvent = ");
                pendingShow.run();
            }
        }

        Logger.info(TAG, "requestInstallARService = " + installState);
        soDownloader.onStart(context, fromCache);
    }

    /**
     * Always replaces this context's entry with a fresh one, which drops any earlier showData and
     * pending pid. A checkHWARAvty result of 0 sets installState to 2, so onStart skips the
     * install request.
     */
    @Override
    public void onCreate(final Context context, final boolean fromCache) {
        ArViewData data = new ArViewData();
        data.fromCache = fromCache;
        data.pendingPid = null;
        data.pidRequested = false;
        viewDataByContext.put(context.hashCode(), data);

        renderBridge.resumeWithFlag(context, fromCache);
        engineBridge.resumeWithFlag(context, fromCache);

        soDownloader.onCreate(context, fromCache);
        if (InsightARSession.checkHWARAvty(context) == 0) {
            installState = 2;
        }
    }

    public void onSurfaceDestroyed() {
        engineBridge.requestSurfaceDestroy();
    }

    public void resetSession() {
        renderBridge.resetSessionState();
    }

    // MARK: - Renderer

    final void dispatchTouchEvent(MotionEvent event) {
        engineBridge.postTouchEvent(event);
    }

    /**
     * 外部传递surfaceTexture
     */
    void sendTexture(LibraryBase.TextureHolder holder) {
        // Hands the surface holder to the renderer for its first render setup.
        engineBridge.requestRenderInit(holder);
    }

    /**
     * 外部传递surfaceTexture
     */
    void updateTexture(LibraryBase.TextureHolder holder) {
        // The algorithm side learns the new surface size before the renderer is asked to resize.
        renderBridge.onSurfaceSizeChanged(holder);
        engineBridge.requestSurfaceChanged(holder);
    }

    /**
     * 接受bundle更新MapController
     */
    void updateMapLocation(MapPoint p) {
        // Map listeners get the point on the main thread; the renderer also gets it as JSON, but
        // only outside bridge mode.
        messageHandler.obtainMessage(MSG_MAP_LOCATION, p).sendToTarget();
        if (!isBridgeMode()) {
            engineBridge.requestLocationData(EzJson.serialize(p));
        }
    }

    /**
     * 更新本地POI信息
     */
    void applyPoiInfo(boolean isArceneLandmark, MapPoIInfo info) {
        // Only info reaches the algorithm bridge; the landmark flag has no effect here.
        renderBridge.setNavigationInfo(info);
    }

    float[] hitTestCenter(float cx, float cy, float width, float height) {
        return renderBridge.hitTestCenter(cx, cy, width, height);
    }

    void flushAlgo() {
        renderBridge.flushAlgo();
    }

    //Navigation
    void startNavigation(boolean showRoad) {
        // The algorithm side always starts navigation; the renderer is called only when showRoad
        // is true.
        renderBridge.startNavigation();
        if (showRoad) {
            engineBridge.endNavigation();
        }
    }

    int getAlgStatus() {
        return renderBridge.getAlgStatus();
    }

    int[] getCameraSize() {
        return renderBridge.getCameraSize();
    }

    void postRenderResult(int errorCode, String detail) {
        // The code goes in arg1 and the detail text as obj; dispatchRenderResult turns them into
        // an EzArRenderResult on the main thread.
        messageHandler.obtainMessage(MSG_RENDER_RESULT, errorCode, 0, detail).sendToTarget();
    }

    void addAnchor(String anchor, int renderOrientation, float[] rotations, float[] scale, float[] eulerAngel) {
        engineBridge.requestAddAnchor(anchor, renderOrientation, rotations, scale, eulerAngel);
    }

    void updateAnchor(String anchor, int renderOrientation, float[] rotations, float[] scale, float[] eulerAngel) {
        engineBridge.requestUpdateAnchor(anchor, renderOrientation, rotations, scale, eulerAngel);
    }

    final void onRecognitionResult(InsightARResult result, String key, String value, String type,
                                   String message, String extra) {
        engineBridge.processArState(result, key, value, type, message, extra);
    }

    void sendNetworkState() {
        // Posts a common 3D event with id 101 that carries the current network type from
        // NetworkUtils.
        Common3dEventMessage message = new Common3dEventMessage(101, NetworkUtils.getNetworkType(appContext));
        messageHandler.obtainMessage(MSG_3D_EVENT, message).sendToTarget();
    }

    /**
     * Makes sure a device id exists before querying the code. Every outcome ends in
     * renderer.sendPayload: null data sends nulls with code 0, and a network error sends nulls
     * with the error code and message.
     */
    private void queryArCode(String code) {
        if (TextUtils.isEmpty(sessionConfig.getDeviceId())) {
            sessionConfig.setDeviceId(CommonUtils.createDeviceId());
        }
        dataRepository.queryStatusUnused(code, false, new OnArInsightNetworkDataObtainCallback<QueryStatusResponse>() {
            @Override
            public void onNetworkDataSucc(QueryStatusResponse data) {
                if (data == null) {
                    engineBridge.sendPayload(null, null, 0, null);
                } else {
                    engineBridge.sendPayload(data.getArCodeType(), data.getArCodeValue(), 0, null);
                }
            }

            @Override
            public void onNetworkDataError(int code, String msg) {
                Logger.error(TAG, "ARCode onNetworkDataError: " + code + " -> " + msg);
                engineBridge.sendPayload(null, null, code, msg);
            }
        });
    }

    /**
     * requestTimes is the view's hash key. The event is tracked first, then turned into a listener
     * message. type is passed into callbackRenderMessage's errorCode slot.
     */
    void dispatchRenderMessage(final int requestTimes, final int type, final int identity, final int
            channel, String content) {
        dispatchLuaEvent(requestTimes, channel, content);
        callbackRenderMessage(requestTimes, type, identity, channel, content);
    }

    /**
     * Only the first path counts. The full path is the resource path, a separator and that entry,
     * so "/data/c1" with "alg" gives "/data/c1/alg", used for both arguments of resetAlgo. A null
     * or empty list does nothing, and an empty first entry only logs a warning.
     */
    private void switchAlg(EzArShowData data, ArrayList<String> paths) {
        if (paths != null && !paths.isEmpty()) {
            String path = paths.get(0);
            if (TextUtils.isEmpty(path)) {
                Logger.warn(TAG, "switch alg, but not alg path...");
                return;
            }
            String algPath = data.getResourcePath() + File.separator + path;
            renderBridge.resetAlgo(algPath, algPath);
        }
    }

    // MARK: - Renderer delegate

    @Override
    public void onLocationChanged(double latitude, double longitude) {
        // 坐标以 1E7 定点整数经由 Message 传递
        messageHandler.obtainMessage(MSG_LOCATION_CHANGED, (int) (latitude * 1E07), (int)
                (longitude * 1E07)).sendToTarget();
    }

    /**
     * Subclass hook for a view, identified by its hash key, whose content was cleared.
     */
    public abstract void onViewCleared(final int hashCode);

    /**
     * LibraryCallback中拿到具体信息自行选择分发
     */
    void onArResult(int requestTimes, InsightARResult result) {
        // Tracking needs a live, uncleared view entry with show data, but the algorithm result is
        // posted to the result listeners even when tracking bails out.
        trackAlgState(requestTimes, result);
        notifyAlgResult(result);
    }

    // MARK: - Alg delegate

    public abstract void onTrackingStateChanged(int result);

    public abstract void onSceneChanged(int sceneName);

    public abstract void onLocalizationRequest(int renderId, LocalizationRequest request);

    @Override
    public abstract void onLocalized(int renderId, LocalizationResult result);

    /**
     * Default ignores localization errors; subclasses may override.
     */
    @Override
    public void onLocalizationError(int renderId, String result) {
    }

    /**
     * Both bridges get the status, the renderer first.
     */
    @Override
    public void onLocalizationRenderStatus(final int renderId, final String statusCode) {
        engineBridge.onLocalizationRenderStatus(renderId, statusCode);
        renderBridge.onLocalizationRenderStatus(renderId, statusCode);
    }

    /**
     * 通过Marker识别AR内容
     */
    void onMarkerRecognized(int requestTimes, final String contentId) {
        // Tracks the marker success against the view, then asks the renderer for the script of the
        // recognised content.
        trackEvent(requestTimes, "ar_recognitionMarker_success", "识别");
        engineBridge.requestRenderScript(contentId);
    }

    /**
     * 识别结果回调，codeType: 1-AR二维码，2-云识别Marker，3-物体识别
     */
    synchronized void onProductRecognized(final int requestTime, final String arcode, final int
            codeType, boolean isCloud) {
        // Synchronized, so concurrent recognitions on the same view are handled one at a time. The
        // part before the first "_" is the pid: "123_a" gives "123", and when the view already
        // shows cid "123" nothing happens. A non-empty pendingPid blocks codeTypes 1, 2 and 3
        // until processShow or reload clears it. Accepted codes end as a reload event for the
        // listeners or, for a local ARCode, as a payload to the renderer.
        String[] pidArray = arcode.split("_");
        // split drops trailing empty strings, so an input made only of underscores, such as "___",
        // yields an empty array and returns here.
        if (pidArray.length == 0) {
            return;
        }

        if (TextUtils.isEmpty(pidArray[0])) {
            Logger.error(TAG, "onProductRecognized failed by pid is null");
            return;
        }

        if (noActiveViews()) {
            Logger.error(TAG, "onProductRecognized, but all activity has destroy");
            return;
        }

        // requestTime is the view's hash key, so this finds the entry of the view that did the
        // recognising.
        ArViewData viewData = viewDataByContext.get(requestTime);

        if (viewData == null) {
            Logger.error(TAG, "onProductRecognized, but current activity has destroy");
            return;
        }
        EzArShowData data = viewData.showData;
        if (data != null && data.getCid() != null && data.getCid().equals(pidArray[0])) {
            return;
        }

        Reload3dEventMessage message = new Reload3dEventMessage(InsightARMessage.FUNC_RELOAD_AR, DEFAULT_EVENT_CODE);

        // ARCode path: a cloud code that has not been looked up yet resolves its pid over the
        // network into a reload event; every other ARCode is queried with queryArCode, and the
        // answer goes to the renderer as a payload. Both branches set pendingPid, so repeats are
        // ignored.
        if (codeType == 1 && TextUtils.isEmpty(viewData.pendingPid)) {
            if (isCloud && !viewData.pidRequested) {
                viewData.pidRequested = true;
                queryPidForArCode(message, arcode);
                lastArCode = arcode;
            } else {
                queryArCode(arcode);
            }
            trackArCodeResult(requestTime, arcode, isCloud);
            viewData.pendingPid = arcode;
            return;
        }

        // Cloud marker path. After this block pendingPid is no longer empty, so the codeType 3
        // check below cannot fire in the same call.
        if (isCloud && codeType == 2 && TextUtils.isEmpty(viewData.pendingPid)) {
            viewData.pendingPid = arcode;
            trackEvent(requestTime, "ar_cloudRecMarker_success", "识别");

            //根据 cloudId 走新的分支
            if (arcode.startsWith(CLOUD_ID_PREFIX)) {
                resolveContentPid(arcode, message);
                return;
            }
            message.setPid(pidArray[0]);
            messageHandler.obtainMessage(MSG_3D_EVENT, message).sendToTarget();
        }

        // Object path: arcode must be JSON that deserialises to an ObjectRecognizeResult with a
        // usable class name; anything else returns without setting pendingPid.
        if (isCloud && codeType == 3 && TextUtils.isEmpty(viewData.pendingPid)) {
            if (TextUtils.isEmpty(arcode) || !ImageUtils.isJson(arcode)) {
                return;
            }
            ObjectRecognizeResult result = EzJson.deserialization(arcode,
                    ObjectRecognizeResult.class);
            if (result == null) {
                return;
            }
            String className = result.getClassName();
            if (TextUtils.isEmpty(className) || className.startsWith(INVALID_CLASS_PREFIX) || className
                    .equalsIgnoreCase(CLASS_OTHERS)) {
                return; //没有内容
            }
            viewData.pendingPid = className;

            //根据 cloudId 走新的分支
            if (className.startsWith(CLOUD_ID_PREFIX)) {
                resolveContentPid(className, message);
                return;
            }
            // As with markers, the pid is the class name up to its first "_".
            message.setPid(result.getClassName().split("_")[0]);
            messageHandler.obtainMessage(MSG_3D_EVENT, message).sendToTarget();
        }
    }

    /**
     * 处理来自Lua的数据
     */
    private void dispatchLuaEvent(int hashCode, int channel, String content) {
        // hashCode is the view key from the render callback. Tracker-channel content is forwarded
        // as a JSON event only when it is JSON. The open-URL, screenshot and share channels map to
        // a fixed action and label, and every other channel is not tracked.
        String action;
        String label;
        if (channel == InsightARMessage.FUNC_DATA_TRACKER) {
            if (!TextUtils.isEmpty(content) && ImageUtils.isJson(content)) {
                trackEventJson(hashCode, content);
            }
            return;
        } else if (channel == InsightARMessage.FUNC_OPEN_URL) {
            action = "ar_openURL";
            label = "打开连接";
        } else if (channel == InsightARMessage.FUNC_SCREENSHOT) {
            action = "ar_screenShot";
            label = "触发截屏";
        } else if (channel == InsightARMessage.FUNC_SHARE) {
            action = "ar_screenShare";
            label = "触发分享";
        } else {
            return;
        }
        trackEvent(hashCode, action, label);
    }

    /**
     * Tracks with no extra parameters; nothing is recorded when the view or its show data is
     * missing.
     */
    protected void trackEvent(int requestTime, String action, String label) {
        trackViewEvent(requestTime, action, label, null);
    }

    // MARK: - Alg support

    private void startSession(final Context context, final String path, final boolean loadEngine) {
        // Tracking is switched off when isAr0 is true, and the tracker is initialised with the
        // given path and the bridge mode before the open event is recorded.
        ArTracker.setEnabled(!sessionConfig.isAr0());
        ArTracker.init(context, path, isBridgeMode());
        trackOpenSuccess(loadEngine);
    }



    private void initStorage() {
        // Initialises the config store with the application context; it is called only on the
        // paths that start a session with loadEngine true.
        ArConfig.init(appContext);
    }




    // MARK: - Net trail

    /**
     * 查询ARCode对应的PID
     */
    private void queryPidForArCode(final Reload3dEventMessage message, final String code) {
        // Every outcome posts the reload message exactly once, so listeners always get an answer.
        // On success the first item's content supplies the pid and sarPid, and the response is
        // cached as the current recognition result. An empty or null item list, or a network
        // error, posts a null pid with an error text.
        queryStatus(code, new OnArInsightNetworkDataObtainCallback<QueryStatusResponse>() {
            @Override
            public void onNetworkDataSucc(QueryStatusResponse data) {
                if (data != null && data.getItems() != null && data.getItems().size() > 0) {
                    ContentItem item = ((ArCodeItem) data.getItems().get(0)).getContent();
                    sessionConfig.setSoLoadTimestamp((long) item.getSarPid());
                    cacheArCodeInfo(data);
                    message.setPid(String.valueOf(item.getContentId()));
                    messageHandler.obtainMessage(MSG_3D_EVENT, message).sendToTarget();
                    return;
                }
                message.setPid(null);
                message.setErrorMessage("Error: Null pid found with current ARCode");
                messageHandler.obtainMessage(MSG_3D_EVENT, message).sendToTarget();
                Logger.error(TAG, "Error: Null pid found with in current ARCode");
            }

            @Override
            public void onNetworkDataError(final int code, final String msg) {
                message.setPid(null);
                message.setErrorMessage("NetworkError: code: " + code + ", msg:" +
                        " " + msg);
                messageHandler.obtainMessage(MSG_3D_EVENT, message).sendToTarget();
                Logger.error(TAG, "NetworkError: code: " + code + ", msg:" +
                        " " + msg);
            }
        });
    }

    /**
     * 通过手动输入ContentId获取对应的PID
     */
    private void resolveContentPid(String contentKey, final Reload3dEventMessage message) {
        // Looks up the content for a cloud key; a missing or empty content id, or a network error,
        // still posts the message with a null pid through sendPidResult.
        fetchContent(contentKey, new OnArInsightNetworkDataObtainCallback<EzArSubContentResult>() {
            @Override
            public void onNetworkDataSucc(EzArSubContentResult data) {
                if (data == null || TextUtils.isEmpty(data.getContentId())) {
                    sendPidResult(null
                            , 0, "Null event ID found by this key", message);
                    return;
                }
                sendPidResult(data.getContentId(), 0, null, message);
            }

            @Override
            public void onNetworkDataError(int code, String msg) {
                sendPidResult(null, code, msg, message);
            }
        });
    }

    /**
     * 更新Pid到具体的message里面
     */
    private void sendPidResult(String pid, int code, String msg, Reload3dEventMessage message) {
        // The error text is set only when pid is empty. For example, pid null, code 0 and msg
        // "Null event ID found by this key" give "Null event ID found, code: 0, msg: Null event ID
        // found by this key".
        message.setPid(pid);
        message.setErrorMessage(TextUtils.isEmpty(pid) ? (
                "Null event ID found, code: " + code + ", msg: " +
                        msg) : null);
        messageHandler.obtainMessage(MSG_3D_EVENT, message).sendToTarget();
    }

    // MARK: - Utils
    ArViewData getArViewData(int hashCode) {
        // Returns null both when no view is alive and when this key has no entry, so callers must
        // check the result.
        if (noActiveViews()) {
            Logger.warn(TAG, "getCurrentArViewData, but all activity have destroy");
            return null;
        }
        return viewDataByContext.get(hashCode);
    }

    InsightArDataManager getDataRepository() {
        return dataRepository;
    }

    /**
     * Records nothing, with a warning, when no view is alive, the key has no entry or the entry
     * has no show data. Otherwise the event is tagged with the shown cid and the source id looked
     * up from it.
     */
    private void trackViewEvent(int hashCode, String action, String label, Map param1) {
        if (noActiveViews()) {
            Logger.warn(TAG, "track event, but all activity have destroy");
            return;
        }
        ArViewData data = viewDataByContext.get(hashCode);

        if (data == null) {
            Logger.warn(TAG, "track event, but current activity have destroy");
            return;
        }

        EzArShowData showData = data.showData;
        if (showData == null) {
            Logger.warn(TAG, "track event, but current show ar data is null");
            return;
        }

        ArTracker.trackEvent(showData.getCid(), getSourceIdString(showData.getCid
                ()), action, label, null, param1);
    }

    /**
     * True once every registered context has been removed in onDestroy, or before any has been
     * added.
     */
    boolean noActiveViews() {
        return viewDataByContext.size() == 0;
    }

    final void setCamera(int width, int height, int[] viewPort, float x, float y, float z) {
        engineBridge.setCameraParams(width, height, viewPort, x, y, z);
    }

    // MARK: - Track event

    private void trackOpenSuccess(boolean isEngine) {
        // Recorded with an empty content id, because no content is shown yet when a session
        // starts.
        ArTracker.trackEvent("", "ar_open_success", "打开");
    }

    /**
     * Skips views that are gone, cleared or have no show data. Algorithm state 5 is tracked as
     * "ar_detectOK" only when a cid is set, and state 2 as "ar_initOK"; other states are not
     * tracked.
     */
    private void trackAlgState(int hashCode, InsightARResult result) {
        if (noActiveViews()) {
            Logger.warn(TAG, "trackerAlgState, but all activity have destroy");
            return;
        }
        ArViewData data = viewDataByContext.get(hashCode);
        if (data == null) {
            Logger.warn(TAG, "trackerAlgState, but current activity have destroy");
            return;
        }
        if (data.cleared) {
            Logger.warn(TAG, "trackerAlgState, but current data is clear");
            return;
        }
        EzArShowData showData = data.showData;
        if (showData == null) {
            return;
        }

        int state = result.state;
        if (state == 5 &&
                !TextUtils.isEmpty(showData.getCid())) {
            trackEvent(hashCode, "ar_detectOK", "启动");
        }

        if (state == 2) {
            trackEvent(hashCode, "ar_initOK", "启动");
        }
    }

    // MARK: - Setups

    private void cacheArCodeInfo(QueryStatusResponse arCodeData) {
        // Reads the first item, so it must only be called with a non-empty item list, as
        // queryPidForArCode checks. It stores the result with code "0" and no message as the
        // repository's recognition result.
        Logger.debug(TAG, "Cache ArCodeInfo");
        ArRecognitionResult result = new ArRecognitionResult();
        result.setTampered(true);
        result.setDeviceId(sessionConfig.getDeviceId());
        result.setSarPid(((ArCodeItem) arCodeData.getItems().get(0)).getContent().getSarPid());
        ArRecognitionResult.ArCodeResult arCodeResult = new ArRecognitionResult.ArCodeResult();
        arCodeResult.setCode("0");
        arCodeResult.setMsg(null);
        arCodeResult.setArCodeType(arCodeData.getArCodeType());
        arCodeResult.setArCodeValue(arCodeData.getArCodeValue());
        result.setArCodeResult(arCodeResult);
        dataRepository.setRecognitionResult(result);
    }

    /**
     * The cast requires every ArMapView to be a MapCallbacks. removeViewListener leaves it
     * registered as a map listener.
     */
    public void addViewListener(ArMapView target) {
        // The map listener is added before the duplicate check, so a view added twice still goes
        // through addMapListener's own duplicate check.
        addMapListener((MapCallbacks) target);

        if (viewListeners.contains(target)) {
            return;
        }
        viewListeners.add(target);
    }

    public void removeViewListener(ArMapView target) {
        // Removes by equals; nothing happens when the list is empty or the view is absent.
        if (viewListeners.isEmpty()) {
            return;
        }
        viewListeners.remove(target);
    }

    public void addMapListener(MapCallbacks listener) {
        // Duplicates are detected with equals, so each listener is notified at most once per
        // event.
        if (mapListeners.contains(listener)) {
            return;
        }
        mapListeners.add(listener);
    }

    public void removeMapListener(MapCallbacks listener) {
        mapListeners.remove(listener);
    }

    public void addResultListener(OnArInsightResultListener listener) {
        // Creates the list on the first add, and ignores a listener that is already present.
        if (resultListeners == null) {
            resultListeners = new ArrayList<>();
        }
        if (resultListeners.contains(listener)) return;
        resultListeners.add(listener);
    }

    public void removeResultListener(OnArInsightResultListener listener) {
        // Does nothing while the list is null or empty.
        if (resultListeners != null && !resultListeners.isEmpty()) {
            resultListeners.remove(listener);
        }
    }

    public void onPoiDataLoaded(String poiName) {
        // Hands the POI name to the geo loader.
        navigationManager.loadPoi(poiName);
    }

    String getMapStylePath() {
        return navigationManager.getMapStylePath();
    }

    /**
     * Needs at least one map listener and a non-empty path that parses as MapNavigationInfo;
     * otherwise even the renderer is not told. The renderer gets the raw JSON, and listeners get
     * the parsed object on the main thread.
     */
    synchronized void onNavigationInfo(String path) {
        if (mapListeners.size() <= 0) {
            return;
        }

        if (TextUtils.isEmpty(path)) {
            return;
        }

        MapNavigationInfo info = EzJson.deserialization(path, MapNavigationInfo.class);
        if (info == null) {
            return;
        }

        engineBridge.requestNavigationInfo(path);

        messageHandler.obtainMessage(MSG_NAVIGATION_INFO, info).sendToTarget();
    }

    private void queryStatus(String code, OnArInsightNetworkDataObtainCallback<QueryStatusResponse> callback) {
        // Same repository query as queryArCode but with the flag set to true.
        dataRepository.queryStatusUnused(code, true, callback);
    }

    // MARK: - Handler msg
    private void handleMessage(Message msg) {
        // Runs on the main looper. msg.obj is cast to the type its code implies, so a mismatched
        // object throws ClassCastException here. Location uses arg1 and arg2 instead of obj, and
        // unknown codes are ignored.
        switch (msg.what) {
            case MSG_ALG_RESULT:
                dispatchAlgResult((EzArAlgResult) msg.obj);
                break;
            case MSG_3D_EVENT:
                dispatch3dEvent((IAr3dEventMessage) msg.obj);
                break;
            case MSG_ZOOM_LEVEL:
                dispatchZoomLevel(msg.arg1);
                break;
            case MSG_LOADING_STATE:
                dispatchLoadingState((Boolean) msg.obj);
                break;
            case MSG_RENDER_RESULT:
                dispatchRenderResult(msg.arg1, (String) msg.obj);
                break;
            case MSG_MAP_SETTINGS:
                dispatchMapSettings((AreaResponse) msg.obj);
                break;
            case MSG_MAP_LOCATION:
                dispatchMapLocation((MapPoint) msg.obj);
                break;
            case MSG_POI_DATA:
                dispatchPoiData((MapPoiDataList) msg.obj);
                break;
            case MSG_PLANE_MAP_DATA:
                dispatchPlaneMapData((ConfigItem) msg.obj);
                break;
            case MSG_OVERLAY_LABEL:
                dispatchOverlayLabel((String) msg.obj);
                break;
            case MSG_LOCATION_CHANGED:
                notifyLocationChanged(msg.arg1, msg.arg2);
                break;
            case MSG_MAP_VISIBILITY:
                dispatchMapVisibility(((Integer) msg.obj).intValue());
                break;
            case MSG_NAVIGATION_INFO:
                dispatchNavigationInfo((MapNavigationInfo) msg.obj);
                break;
            case MSG_VIEW_MODE:
                dispatchViewMode(msg.arg1, msg.arg2);
                break;
            case MSG_CAPTURE_STATE:
                dispatchCaptureState(((Boolean) msg.obj).booleanValue());
                break;
            default:
                break;
        }
    }

    protected void initLibrary() {
        // Runs at the end of init, after dataRepository and engineBridge exist; the renderer gets
        // the repository's task map for its pose data. Subclasses may override it.
        AiDownloadManager.initManager(appContext, null);
        PreloadQueue.getInstance().init(appContext);
        engineBridge.setPoseMap(dataRepository.getTaskMap());
    }

    private void disableViewData(Context context) {
        // Only pidRequested is reset; a context without an entry is ignored.
        if (viewDataByContext == null) {
            return;
        }
        final ArViewData data = viewDataByContext.get(context.hashCode());
        if (data == null) {
            return;
        }
        viewDataByContext.get(context.hashCode()).pidRequested = false;
    }

    private void unpackResource(final EzArShowData data) {
        // The unpack outcome is posted as a loading state, which dispatchLoadingState stores in
        // the config before pushing the selected recognition result to the renderer.
        resourceUnpacker.unpack(data.getResourcePath(), new ResourceUnpacker.Callback() {
            @Override
            public void onUnpacked(boolean unpacked) {
                messageHandler.obtainMessage(MSG_LOADING_STATE, Boolean.valueOf(unpacked)).sendToTarget();
            }
        });
    }

    public boolean isLibraryReady() {
        // Readiness is decided by the algorithm bridge alone.
        return renderBridge.isReady();
    }


    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Turns the fixed-point ints back into degrees: 312304567 / 1E07 gives 31.2304567, with double
     * division because 1E07 is a double.
     */
    private void notifyLocationChanged(int latitude, int longitude) {
        if (viewListeners.isEmpty()) {
            return;
        }
        for (ArMapView listener : viewListeners) {
            listener.onLocationChanged(latitude / 1E07, longitude / 1E07);
        }
    }

    /**
     * Sends the same result object to every registered result listener.
     */
    private void dispatchAlgResult(EzArAlgResult result) {
        if (resultListeners != null && !resultListeners.isEmpty()) {
            for (OnArInsightResultListener listener : resultListeners) {
                listener.onArEngineResult(result);
            }
        }
    }

    /**
     * A null message is logged but not delivered.
     */
    private void dispatch3dEvent(IAr3dEventMessage message) {
        Logger.debug(TAG, " on3dEventMessage: " + message);
        if (resultListeners != null && !resultListeners.isEmpty() && message != null) {
            for (OnArInsightResultListener listener : resultListeners) {
                listener.on3dEventMessage(message);
            }
        }
    }

    /**
     * A new EzArRenderResult is built for each listener; in bridge mode the raw code is also
     * copied into arState, so bridge listeners see both the mapped and the raw code.
     */
    private void dispatchRenderResult(int exceptionCode, String message) {
        Logger.debug(TAG, " onArRenderResult: exceptionCode- " + exceptionCode + ", message: " + message);
        if (resultListeners != null && !resultListeners.isEmpty()) {
            for (OnArInsightResultListener listener : resultListeners) {
                EzArRenderResult result = createRenderResult(exceptionCode, message);
                if (isBridgeMode()) {
                    result.setArState(exceptionCode);
                }
                listener.onArRenderResult(result);
            }
        }
    }

    /**
     * For example, -2000000 gives error code 28 with the out-of-memory text, while 0 or any
     * unlisted code returns a result with neither an error code nor a message.
     */
    private EzArRenderResult createRenderResult(int code, String message) {
        EzArRenderResult result = new EzArRenderResult();
        String exceptionMessage;
        if (code == RENDER_OUT_OF_MEMORY) {
            result.setErrorCode(28);
            exceptionMessage = "ERROR_OUT_OF_MEMORY. AR renderer is out of memory";
        } else if (code == RENDER_LOW_RESOURCE_VERSION) {
            result.setErrorCode(25);
            exceptionMessage = "WARNING_LOW_RESOURCE_VERSION. The current resource version is lower than the SDK version";
        } else if (code == RENDER_HIGH_RESOURCE_VERSION) {
            result.setErrorCode(24);
            exceptionMessage = "ERROR_HIGH_RESOURCE_VERSION. The current resource version is higher than the SDK version";
        } else if (code == RENDER_SCENE_FILE_BROKEN) {
            result.setErrorCode(27);
            exceptionMessage = "ERROR_SCENE_FILE_BROKEN. Resource files are broken";
        } else if (code == RENDER_EMPTY_SCENE) {
            result.setErrorCode(26);
            exceptionMessage = "WARNING_GET_EMPTY_SCENE. Enter empty scene";
        } else {
            return result;
        }
        result.setExceptionMessage(exceptionMessage);
        return result;
    }

    /**
     * Each view listener gets the level taken from arg1.
     */
    private void dispatchZoomLevel(int level) {
        if (viewListeners.isEmpty()) {
            return;
        }
        for (ArMapView listener : viewListeners) {
            listener.setZoomLevel(level);
        }
    }

    /**
     * With no view listeners the unpack flag is not stored and no recognition data is sent to the
     * renderer, so both depend on a view being registered.
     */
    private void dispatchLoadingState(Boolean isReady) {
        if (viewListeners.isEmpty()) {
            return;
        }
        sessionConfig.setResourceUnpacked(isReady.booleanValue());
        requestAlgData();
        for (ArMapView listener : viewListeners) {
            listener.setLoadingState(isReady.booleanValue());
        }
    }

    /**
     * The visibility int comes from the Lua "visibility" field in sendLuaEvent.
     */
    private void dispatchMapVisibility(int visibility) {
        if (viewListeners.isEmpty()) {
            return;
        }
        for (ArMapView listener : viewListeners) {
            listener.setMapVisibility(visibility);
        }
    }

    /**
     * Passes the area response to every view listener.
     */
    private void dispatchMapSettings(AreaResponse response) {
        if (viewListeners.isEmpty()) {
            return;
        }
        for (ArMapView listener : viewListeners) {
            listener.setMapSettings(response);
        }
    }

    /**
     * POI results go to map listeners, not view listeners.
     */
    private void dispatchPoiData(MapPoiDataList poiData) {
        if (mapListeners.isEmpty()) {
            return;
        }
        for (MapCallbacks listener : mapListeners) {
            listener.onMapPoiQueried(poiData);
        }
    }

    /**
     * Plane-map config goes to map listeners.
     */
    private void dispatchPlaneMapData(ConfigItem data) {
        if (mapListeners.isEmpty()) {
            return;
        }
        for (MapCallbacks listener : mapListeners) {
            listener.onLoadPlaneMapData(data);
        }
    }


    /**
     * mode is the eventtype from handleEventType (flag 0) or the map mode from PoiFetchCallback
     * (flag 1).
     */
    private void dispatchViewMode(int mode, int flag) {
        if (viewListeners.isEmpty()) {
            return;
        }
        for (ArMapView listener : viewListeners) {
            listener.switchViewMode(mode, flag);
        }
    }

    /**
     * Each map listener redraws its navigation path from the parsed info.
     */
    private void dispatchNavigationInfo(MapNavigationInfo info) {
        if (mapListeners.isEmpty()) {
            return;
        }
        for (MapCallbacks listener : mapListeners) {
            listener.refreshNaviPath(info);
        }
    }

    /**
     * Each map listener refreshes its location from the point.
     */
    private void dispatchMapLocation(MapPoint location) {
        if (mapListeners.isEmpty()) {
            return;
        }
        for (MapCallbacks listener : mapListeners) {
            listener.onMapLocationRefresh(location);
        }
    }

    /**
     * The flag comes from the Lua "showCapture" field.
     */
    private void dispatchCaptureState(boolean isShow) {
        if (viewListeners.isEmpty()) {
            return;
        }
        for (ArMapView listener : viewListeners) {
            listener.setCaptureVisible(isShow);
        }
    }

    /**
     * Every view listener gets the label with -1 as its first argument.
     */
    private void dispatchOverlayLabel(String label) {
        if (viewListeners.isEmpty()) {
            return;
        }
        for (ArMapView listener : viewListeners) {
            listener.setOverlayLabel(-1, label);
        }
    }

    /**
     * The runtime type of value picks the typed getter, so {"n":3} with an Integer value gives
     * "3". Other types, such as nested objects, arrays or JSONObject.NULL, and any JSONException,
     * give "".
     */
    private String getJsonValueAsString(JSONObject object, String key, Object value) {
        try {
            if (value instanceof String) {
                return object.getString(key);
            } else if (value instanceof Integer) {
                return String.valueOf(object.getInt(key));
            } else if (value instanceof Double) {
                return String.valueOf(object.getDouble(key));
            } else if (value instanceof Boolean) {
                return String.valueOf(object.getBoolean(key));
            } else if (value instanceof Long) {
                return String.valueOf(object.getLong(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The cid must parse as a long key of the task map. "abc" throws NumberFormatException, which
     * is swallowed here, so the result is null, as it is for an empty cid or a missing entry.
     */
    String getSourceIdString(String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            return null;
        }
        try {
            Map map = dataRepository.getTaskMap();
            if (map != null && map.containsKey(Long.parseLong(contentId))) {
                ContentItem item = (ContentItem) map.get(Long.parseLong(contentId));
                if (item != null) {
                    return String.valueOf(item.getSourceId());
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Copies reason into errorCode and state into arState, then posts the result to the result
     * listeners.
     */
    private void notifyAlgResult(final InsightARResult result) {

        EzArAlgResult algResult = new EzArAlgResult();
        algResult.setErrorCode(result.reason);
        algResult.setArState(result.state);

        messageHandler.obtainMessage(MSG_ALG_RESULT, algResult).sendToTarget();
    }

    /**
     * eventState is 0 for a regular show and the map mode for a POI scene.
     */
    private void showScene(final EzArShowData data, final int eventState) {
        engineBridge.requestShowScene(data, eventState);
    }

    /**
     * Calibration is synced first. An empty task map triggers a local status check whose answer
     * re-enters this method. While installState is 1 the request is parked in pendingShow.
     * Otherwise the view must already have an entry; its state is updated, then the algorithm, the
     * geo info and the scene are loaded in that order, and pendingPid is cleared so that
     * recognitions are accepted again.
     */
    private void processShow(final Context context, final EzArShowData data, final boolean fromCache,
                             final boolean voiceContinue) {
        if (data == null) {
            ArBaseException.obtain("show ar data must not be null").printStackTrace();
            return;
        }

        //检测是否存在校准文件，如果时间不一样则转换
        ensureCalibrationData(data);
        // An empty task map is taken to mean that local data has not been loaded yet, so the
        // repository check runs before anything is shown.
        if (dataRepository.getTaskMap().size() == 0) {
            dataRepository.checkLocalDataStatus(data.getCid(),
                    (OnArInsightCheckLocalDataStatusCallback) isContentIntegrate ->
                            processShowFlagged(context, data, fromCache, voiceContinue, isContentIntegrate));
            return;
        }
        //等待AR服务安装完成后再处理
        if (installState == 1) {
            pendingShow = new Runnable() {
                @Override
                public void run() {
                    processShow(context, data, fromCache, voiceContinue);
                    pendingShow = null;
                }
            };
            Logger.warn(TAG, "processShow return");
            return;
        }
        final int hashCode = context.hashCode();

        if (viewDataByContext.size() != 0 && viewDataByContext.get(hashCode) != null) {
            ArViewData viewData = viewDataByContext.get(hashCode);
            if (viewData == null) {
                viewData = new ArViewData();
                viewDataByContext.put(hashCode, viewData);
            }
            Logger.debug(TAG, "processShow: " + data.getResourcePath());

            // Resets the cleared flag set by clear, so algorithm state tracking resumes for this
            // view.
            viewData.cleared = false;
            viewData.showData = data;
            viewData.fromCache = fromCache;

            trackEvent(hashCode, "ar_inTime", "时长");

            renderBridge.loadAlgo(context, data.getAlgPath(), "", voiceContinue);
            navigationManager.loadGeoInfo(data.getNavPath(), data.getGeoPath(), data.getMapStylePath());
            showScene(data, 0);
            viewData.pendingPid = null;
            return;
        }
        Logger.warn(TAG, "mContextViewDatas is null, " + context);
    }

    /**
     * 点击识别ArCode的case中
     */
    private void trackArCodeResult(int thash, String arCode, boolean isCloudRecognition) {
        // Sends the code as the "ARCodeID" parameter; the action name depends on whether it came
        // from cloud recognition.
        Map map = new HashMap(1);
        map.put("ARCodeID", arCode);
        trackViewEvent(thash, isCloudRecognition ? "ar_cloudRecARCode_success" :
                "ar_recognitionARCode_success", "识别", map);
    }

    // MARK: - Utils
    private void processShowFlagged(Context context, final EzArShowData data, final boolean fromCache,
                                    final boolean voiceContinue, boolean isContentIntegrate) {
        // Re-enters processShow once the local status check answers, whatever its flag.
        processShow(context, data, fromCache, voiceContinue);
    }

    /**
     * sdkType is always removed, so it never reaches the tracker. For "unitysdk", eventID and
     * category become the action and label and the other keys are kept as they are. Otherwise
     * every key gets a "c_" prefix under the "ar_content" action, so {"score":5} becomes c_score =
     * "5".
     */
    private void trackEventJson(int hashCode, String event) {
        try {
            JSONObject jsonObject = new JSONObject(event);
            Map map = new HashMap();

            boolean isUnitySdk = "unitysdk".equals(jsonObject.remove("sdkType"));
            String eventID = "";
            String eventCat = "";

            if (isUnitySdk) {
                if (jsonObject.has("eventID")) {
                    eventID = (String) jsonObject.remove("eventID");
                }
                if (jsonObject.has("category")) {
                    eventCat = (String) jsonObject.remove("category");
                }
            }

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = getJsonValueAsString(jsonObject, key, jsonObject.get(key));
                key = isUnitySdk ? key : "c_" + key;
                map.put(key, value);
            }
            if (isUnitySdk) {
                trackViewEvent(hashCode, eventID, eventCat, map);
            } else {
                trackViewEvent(hashCode, "ar_content", "通用事件", map);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Called only once the last view is destroyed.
     */
    private void resetDataSource() {
        dataRepository.reset();

    }

    /**
     * Called on every view destroy, before the view's entry is removed.
     */
    private void releaseDataSource() {
        dataRepository.release();
    }

    /**
     * The tracker is flushed only when tracking is on (isAr0 false) and an app key was configured.
     */
    private void reportSessionEnd() {
        if (!sessionConfig.isAr0() && !TextUtils.isEmpty(sessionConfig.getAppKey())) {
            ArTracker.flush();
        }
    }

    /**
     * Needs a live view entry. Show data may be missing only when the engine version is 2. A
     * non-empty message that is not JSON is rejected, while an empty or null message still reaches
     * sendLuaEvent, whose cases check for it themselves.
     */
    private void callbackRenderMessage(final int hashCode, int errorCode, int identity, int channel,
                                       String renderMessage) {

        if (noActiveViews()) {
            Logger.warn(TAG, "callbackRenderMessage, but all activity have destroy");
            return;
        }
        ArViewData data = viewDataByContext.get(hashCode);
        if (data == null) {
            Logger.warn(TAG, "callbackRenderMessage, but current activity have destroy");
            return;
        }
        EzArShowData showData = data.showData;
        if (showData == null && ArSdkConfig.getInstance().getEngineVersion() != 2) {
            Logger.warn(TAG, "callbackRenderMessage, but current show ar data is null");
            return;
        }
        if (!ImageUtils.isJson(renderMessage) && !TextUtils.isEmpty(renderMessage)) {
            Logger.error(TAG, "Error description format from LUA calling");
        } else {
            sendLuaEvent(showData, channel, identity, renderMessage);
        }
    }

    /**
     * Copies the stored calibration file into the algorithm's assets when the time recorded for
     * this cid differs from the support answer's update time. For example, algPath "/a" gives
     * "/a/assets/device_Android_calib.json". The new time is recorded even if the copy throws.
     */
    private void ensureCalibrationData(EzArShowData currentPageData) {
        // No device support answer stored yet means no calibration file either.
        String path = sessionConfig.getEngineSupport() == null ? null : sessionConfig.getEngineSupport().getCalib();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (sessionConfig.getCalibrationTime(currentPageData.getCid()) == sessionConfig
                .getEngineSupport().getUpdateTime()) {
            return;
        }

        //判断时间，如果需要拷贝
        String targetFile = currentPageData.getAlgPath() + File.separator + "assets" + File
                .separator +
                "device_Android_calib.json";
        try {
            FileUtils.copyFile(path, targetFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sessionConfig.setCalibrationTime(currentPageData.getCid(), sessionConfig.getEngineSupport()
                .getUpdateTime());
    }

    /**
     * eventtype is read as a string and parsed, so "3" gives 3, while a missing key or "x" gives
     * 0, which becomes 1. The view mode is posted with flag 0, then tracking is reset and the
     * renderer unloads the scene for that type.
     */
    private void handleEventType(String renderMessage) {
        if (TextUtils.isEmpty(renderMessage)) {
            return;
        }
        int type;
        try {
            JSONObject jsonObject = new JSONObject(renderMessage);
            String sType = jsonObject.getString("eventtype");
            type = Integer.parseInt(sType);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            type = 0;
        }

        if (type == 0) {
            type = 1;
        }
        messageHandler.obtainMessage(MSG_VIEW_MODE, type, 0).sendToTarget();
        renderBridge.resetTracking();
        engineBridge.requestUnloadScene(type);
    }

    /**
     * "cid", "sid" and "activetype" are all required; a missing one is logged by the JSONException
     * handler and nothing is downloaded. The cid goes in the repository's first argument.
     */
    private void fetchPoiContent(String content) {
        if (TextUtils.isEmpty(content)) {
            Logger.warn(TAG, "Description from LUA cannot be null");
            return;
        }
        try {
            JSONObject json = new JSONObject(content);
            final String id = json.getString("cid");
            final String sourceId = json.getString("sid");
            int activeType = json.getInt("activetype");

            dataRepository.downloadContent(id, sourceId,
                    new PoiFetchCallback(activeType, id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an entry only when none exists, so the entry that onCreate made, with its show data, is
     * kept.
     */
    private void registerContext(Context context, boolean fromCache) {
        ArViewData data = new ArViewData();
        data.fromCache = fromCache;
        data.pendingPid = null;
        int hashCode =
                context.hashCode();
        if (viewDataByContext.get(hashCode) == null) {
            viewDataByContext.put(hashCode, data);
        }
    }

    /**
     * Nothing is sent when the repository has no selected result; otherwise it is marked tampered
     * when the config reports nothing loaded.
     */
    private void requestAlgData() {
        ArRecognitionResult result = dataRepository.getSelected();
        if (result == null) {
            return;
        }
        result.setTampered(!sessionConfig.isLoaded());
        engineBridge.requestSendData(result);
    }

    // MARK: - Renderer callback

    /**
     * 保存图片信息，saveType: 0-截屏，1-分享
     */
    private void sendImageMessage(final int saveType, Bitmap image, JSONObject param) throws JSONException {
        Ar3dEventMessageBase message;
        if (saveType == 0) {
            Screenshot3dEventMessage realMessage = new Screenshot3dEventMessage(InsightARMessage.FUNC_SCREENSHOT, 191);
            message = realMessage;
            realMessage.setType(param.getInt("type"));
            realMessage.setIdentity(param.getString("identity"));
            realMessage.setImage(image);
        } else if (saveType == 1) {
            Share3dEventMessage realMessage = new Share3dEventMessage(InsightARMessage.FUNC_SHARE, 191);
            message = realMessage;
            realMessage.setDesc(param.getString("desc"));

            realMessage.setLogoBitmapPath(null);

            realMessage.setShareType(param.getInt("type"));
            realMessage.setTitle(param.getString("title"));
            realMessage.setUrl(param.getString("url"));
            realMessage.setVideoPath(param.getString("video"));
            realMessage.setIdentity(param.getString("identity"));
            realMessage.setScreenshot(image);
        } else {
            return;
        }
        messageHandler.obtainMessage(MSG_3D_EVENT, message).sendToTarget();
    }

    // MARK: Alg callback

    /**
     * 按Lua事件的channel分发
     */
    private void sendLuaEvent(EzArShowData data, int channel, int identity, String renderMessage) {
        // Cases that break with message set are posted at the end. Screenshot and share build
        // their message on a worker thread and return early. POI switch, unload, map visibility
        // and record entry post their own messages or none. A reload is posted only when "eventid"
        // parses, while an open-URL or script event is posted even if its JSON fails, with its
        // fields left unset.
        Ar3dEventMessageBase message = null;
        switch (channel) {
            case InsightARMessage.FUNC_OPEN_URL: {
                if (TextUtils.isEmpty(renderMessage)) {
                    Logger.warn(TAG, "Description from LUA cannot be null");
                    return;
                }
                OpenUrl3dEventMessage realUrlMessage = new OpenUrl3dEventMessage(channel, identity);
                message = realUrlMessage;
                try {
                    JSONObject jsonObject = new JSONObject(renderMessage);
                    realUrlMessage.setOpenUrl(jsonObject.getString("url"));
                    realUrlMessage.setOpenJson(jsonObject.getString("type"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case InsightARMessage.FUNC_EXCUTE_SCRIPTS:
            case InsightARMessage.FUNC_NETWORK_API: {
                if (TextUtils.isEmpty(renderMessage)) {
                    Logger.warn(TAG, "Description from LUA cannot be null");
                    return;
                }
                ExecuteScript3dEventMessage realMessage = new ExecuteScript3dEventMessage(channel, identity);
                message = realMessage;
                try {
                    JSONObject json = new JSONObject(renderMessage);
                    realMessage.setScriptName(json.getString("script"));
                    realMessage.setIdentity(json.getString("identity"));
                    if (json.has("json")) {
                        realMessage.setScriptDesc(json.getString("json"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case InsightARMessage.FUNC_CLOSE_AR:
                message = new Common3dEventMessage(InsightARMessage.FUNC_CLOSE_AR, identity);
                break;
            case InsightARMessage.FUNC_RELOAD_AR: {
                Reload3dEventMessage realReloadMessage = new Reload3dEventMessage(channel, identity);
                try {
                    JSONObject json = new JSONObject(renderMessage);
                    realReloadMessage.setPid(json.getString("eventid"));
                    message = realReloadMessage;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case InsightARMessage.FUNC_SCREENSHOT: {
                final Screenshot3dEventMessage realPictureMessage = new Screenshot3dEventMessage(channel, identity);
                if (!TextUtils.isEmpty(renderMessage) && ImageUtils.isJson(renderMessage)) {
                    try {
                        JSONObject jsonObject = new JSONObject(renderMessage);
                        if (jsonObject.has("type")) {
                            realPictureMessage.setType(jsonObject.getInt("type"));
                        }
                        if (jsonObject.has("identity")) {
                            realPictureMessage.setIdentity(jsonObject.getString("identity"));
                        }
                        if (isBridgeMode()) {
                            realPictureMessage.setImagePath(jsonObject.getString("imagepath"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (isBridgeMode()) {
                    messageHandler.obtainMessage(MSG_3D_EVENT, realPictureMessage).sendToTarget();
                } else {
                    // Outside bridge mode the first view listener captures the screen on a worker
                    // thread; with no views the message goes out without an image.
                    AsyncExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!viewListeners.isEmpty()) {
                                realPictureMessage.setImage(viewListeners.get(0).captureBitmap());
                            }
                            messageHandler.obtainMessage(MSG_3D_EVENT, realPictureMessage).sendToTarget();
                        }
                    });
                }
                return;
            }
            case InsightARMessage.FUNC_SHARE: {
                if (TextUtils.isEmpty(renderMessage)) {
                    Logger.warn(TAG, "Description from LUA cannot be null");
                    return;
                }
                final Share3dEventMessage shareMessage = new Share3dEventMessage(channel, identity);

                // The message is filled off the main thread because fillShareMessage decodes and
                // composes bitmaps.
                AsyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        fillShareMessage(data, shareMessage, renderMessage);
                        messageHandler.obtainMessage(MSG_3D_EVENT, shareMessage).sendToTarget();
                    }
                }, true);
                return;
            }
            case InsightARMessage.FUNC_SHOW_TOAST:
            case InsightARMessage.FUNC_SHOW_DIALOG:
            case InsightARMessage.FUNC_SHOW_VIBRATE: {
                Common3dEventMessage realCommonMessage = new Common3dEventMessage(channel,
                        identity);
                message = realCommonMessage;
                realCommonMessage.setCommonMessage(renderMessage);
                break;
            }
            case InsightARMessage.FUNC_POI_SWITCH:
                fetchPoiContent(renderMessage);
                break;
            case InsightARMessage.FUNC_UNLOAD_SCENE:
                handleEventType(renderMessage);
                break;
            case InsightARMessage.FUNC_SET_MAP_VISIBILITY: {
                if (TextUtils.isEmpty(renderMessage)) {
                    Logger.warn(TAG, "Description from LUA cannot be null");
                    return;
                }
                try {
                    int visibility = new JSONObject(renderMessage).getInt("visibility");
                    messageHandler.obtainMessage(MSG_MAP_VISIBILITY, Integer.valueOf(visibility)).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case InsightARMessage.FUNC_SHOW_RECORD_ENTRY: {
                if (TextUtils.isEmpty(renderMessage)) {
                    Logger.warn(TAG, "Description from LUA cannot be null");
                    return;
                }
                try {
                    boolean showCapture = new JSONObject(renderMessage).getBoolean("showCapture");
                    messageHandler.obtainMessage(MSG_CAPTURE_STATE, Boolean.valueOf(showCapture)).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
        if (message != null) {
            messageHandler.obtainMessage(MSG_3D_EVENT, message).sendToTarget();
        }
    }

    /**
     * The logo path is the scene path with the "image" value appended, with no separator added.
     * Bridge mode loads the picture from "imagepath", and otherwise the first view captures it.
     * The composite image is built only when a view listener exists. A missing key stops at that
     * point, leaving later fields and the screenshot unset.
     */
    private void fillShareMessage(EzArShowData data, Share3dEventMessage message, String triggerResult) {
        try {
            JSONObject jsonObject = new JSONObject(triggerResult);
            String logoPath = data == null ? null : data.getScenePath() + jsonObject.getString("image");
            message.setDesc(jsonObject.getString("desc"));
            message.setLogoBitmapPath(logoPath);
            message.setShareType(jsonObject.getInt("type"));
            message.setTitle(jsonObject.getString("title"));
            message.setUrl(jsonObject.getString("url"));
            message.setVideoPath(jsonObject.getString("video"));
            message.setIdentity(jsonObject.getString("identity"));

            Bitmap logoBitmap = logoPath == null ? null : FileUtils.decodeBitmap(logoPath);
            //判断是否有图片传入

            Bitmap picBitmap;
            if (isBridgeMode()) {
                message.setImagePath(jsonObject.getString("imagepath"));
                if (!TextUtils.isEmpty(message.getImagePath())) {
                    picBitmap = FileUtils.loadBitmap(message.getImagePath());
                } else {
                    picBitmap = null;
                }
            } else {
                picBitmap = viewListeners.isEmpty() ? null : viewListeners.get(0).captureBitmap();
            }
            Bitmap compositeBitmap;
            if (viewListeners.isEmpty()) {
                compositeBitmap = null;
                Logger.error(TAG, "Null insight listener for share image");
            } else {
                compositeBitmap = CommonUtils.createShareImage(appContext, jsonObject.getInt("imageformat"),
                        picBitmap,
                        logoBitmap);
            }
            message.setScreenshot(compositeBitmap);
        } catch (JSONException e) {
            Logger.error(TAG, "Error in Lua Json format");
            e.printStackTrace();
        }
    }

    /**
     * Compares the first four characters with "AR1-", so "AR1-x" is a package path. The string
     * must have at least four characters, because substring(0, 4) throws on shorter input.
     */
    private boolean isArPackagePath(final String packagePath) {
        String header = packagePath.substring(0, 4);
        return header.equals("AR1-");
    }

    /**
     * Each version int packs four byte-sized parts, high to low, so 0x01020304 is logged as
     * 1.2.3.4.
     */
    private void logLibVersions() {
        int algVersion = renderBridge.getSdkVersionCode();
        int engineVersion = engineBridge.getRenderType();

        int algMainVersion = (algVersion & 0xFF000000) >> 24;
        int algMajorVersion = (algVersion & 0x00FF0000) >> 16;
        int algMinorVersion = (algVersion & 0x0000FF00) >> 8;
        int algPatchVersion = (algVersion & 0x000000FF);

        int engineMainVersion = (engineVersion & 0xFF000000) >> 24;
        int engineMajorVersion = (engineVersion & 0x00FF0000) >> 16;
        int engineMinorVersion = (engineVersion & 0x0000FF00) >> 8;
        int enginePatchVersion = (engineVersion & 0x000000FF);

        Logger.info(TAG, "-ar- libs version " + algMainVersion + "." + algMajorVersion + "." + algMinorVersion + "."
                + algPatchVersion + "  |  " + engineMainVersion + "." + engineMajorVersion + "." + engineMinorVersion
                + "."
                + enginePatchVersion);
    }

    // MARK: - Inner call

    void onSendAlgState(String state) {
        // Forwards the algorithm state string to the renderer unchanged.
        engineBridge.sendAlgState(state);
    }

    // MARK: - Lifecycle status

    /**
     * 停止Bridge Ar识别
     */
    void stop(final int hashCode) {
        // The out-time event is tracked only outside bridge mode. The renderer surface is
        // destroyed before the algorithm side pauses for this view key.
        if (!isBridgeMode()) {
            trackEvent(hashCode, "ar_outTime", "时长");
        }

        engineBridge.destroySurface();
        renderBridge.onPauseStop(hashCode);
    }

    protected abstract InsightArRenderer createRenderer(Context context);

    protected abstract boolean isBridgeMode();

    public abstract void onSdkRelease();

    public abstract void onSdkReset();

    public void checkDeviceSupport(final Context context, final OnArInsightDeviceSupportCallback callback, final boolean record) {
        // callback may be null, as in init, where record is true.
        dataRepository.checkDeviceSupport(context, callback, record);
    }

    /**
     * 保存一份从Activity中传过来的显示数据参数
     */
    static class ArViewData {

        /**
         * Data of the last show for this view; it supplies the cid for tracking and for the
         * same-content check in onProductRecognized.
         */
        EzArShowData showData;
        boolean fromCache; // 上次show的fromCache
        /**
         * Non-empty while a recognised code is being handled; recognitions are ignored until
         * processShow, reload or clear empties it.
         */
        String pendingPid;
        /**
         * Set by clear and reset by processShow; while true, trackAlgState ignores algorithm
         * results for this view.
         */
        boolean cleared = false;
        /**
         * AR二维码后台的时候做下网络信息的处理
         */
        boolean pidRequested = false;
    }

    /**
     * One instance per fetchPoiContent call. It reports each stage to the renderer as serialized
     * LocalPoiStatus JSON, and after unzipping it can attach the content's algorithm and show its
     * scene.
     */
    private class PoiFetchCallback implements OnArInsightDataCallback<EzArSubContentResult> {

        private EzArSubContentResult poiResult;
        private int activeType;
        private LocalPoiStatus poiStatus;
        private String cid;

        PoiFetchCallback(int activeType, String cid) {
            this.activeType = activeType;
            this.poiStatus = new LocalPoiStatus();
            this.cid = cid;
        }

        @Override
        public void onNetworkDataSucc(EzArSubContentResult data) {
            if (data == null) {
                Logger.warn(TAG, "Null SubContent found from server");
                return;
            }
            this.poiResult = data;
            Logger.debug(TAG, "OnPoiDataFetchCallback: " + data.getContentId() + "-" + data.getContentName());
            updatePoiStatus(data.getContentId(), data.isUpToDate() ? "0" : "1", data.isUpToDate() ? "1" : "0", "");
        }

        @Override
        public void onNetworkDataError(int code, String msg) {
            // A failure is reported with "-1" for both fields, but only when the cid is known.
            Logger.error(TAG, "On POI data fetch failed: " + code + "-" + msg);
            if (cid != null) {
                updatePoiStatus(cid, "-1", "-1", msg);
            }
        }

        @Override
        public void onDownloadError(String key, int code, String msg) {
            // Download errors report needUpdate "1" with download result "-1" under the download
            // key.
            updatePoiStatus(key, "1", "-1", msg);
        }

        @Override
        public void onDownloadStart(String key) {

        }


        @Override
        public void onDownloadPause(String key) {
        }

        @Override
        public void onDownloadResume(String key) {

        }

        @Override
        public void onDownloadProgress(String key, int progress) {

        }

        @Override
        public void onDownloadSucc(String key) {

        }

        @Override
        public void onUnzipStart(String key) {
        }

        @Override
        public void onUnzipEnd(String key, String path) {
            Logger.debug(TAG, "On POI data fetch success: " + key + "-" + path);
            updatePoiStatus(key, "0", "1", "");
            if (this.activeType == 0) {
                return;
            }
            int res = renderBridge.attachAlgo(path + File.separator + "10002", path + File.separator
                    + "10002" + File.separator + "assets");

            Logger.debug(TAG, "On POI data attach state: " + res);

            int mapMode;
            if (res == 1 || res == 2) { // success
                mapMode = 1;
            } else if (res == 3) {
                mapMode = 2;
            } else if (isBridgeMode()) {
                mapMode = -1;
            } else {
                mapMode = 0;
            }

            if (mapMode != 0) {
                messageHandler.obtainMessage(MSG_VIEW_MODE, mapMode, 1).sendToTarget();

                try {
                    EzArShowData data = EzArShowData.generate(key, path);
                    showScene(data, mapMode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The same LocalPoiStatus object is overwritten on every call and serialized immediately,
         * so each report reflects only this call's values.
         */
        void updatePoiStatus(String id, String needUpdate, String downloadResult, String msg) {
            poiStatus.setCid(id);
            poiStatus.setNeedUpdate(needUpdate);
            poiStatus.setDownloadResult(downloadResult);
            poiStatus.setMsg(msg);
            engineBridge.requestPoiSceneResult(EzJson.serialize(poiStatus));
        }
    }

    /**
     * Bound to the main looper, so every dispatch runs on the UI thread. It holds the controller
     * weakly, and messages arriving after the controller is collected are dropped.
     */
    static class ArMessageHandler extends Handler {

        private WeakReference<ArSdkController> activityRef;


        ArMessageHandler(ArSdkController activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The base call does nothing for a plain Handler; the controller's own switch does the
            // routing.
            super.handleMessage(msg);
            ArSdkController activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.handleMessage(msg);
        }

    }


    /**
     * Last algorithm status taken by refreshState or set directly; it is not updated on its own.
     */
    private int algType;
    private String dataRoot;

    void removeAnchor(String anchor) {
        engineBridge.requestRemoveAnchor(anchor);
    }

    /** Takes the engine type the algorithm currently runs on. */
    void refreshState() {
        algType = getAlgStatus();
    }

    int getAlgType() {
        return algType;
    }

    void setAlgType(int algType) {
        this.algType = algType;
    }

    /** Root folder of the map data (geo files) of the shown content. */
    void setDataRoot(String dataRoot) {
        this.dataRoot = dataRoot;
    }

    String getDataRoot() {
        return dataRoot;
    }

    /** AR is ready once the engine libraries are loaded and the AR service needs no install. */
    boolean isArReady() {
        // True only when the install state is not 1 and the algorithm bridge reports its library
        // ready.
        return installState != 1 && isLibraryReady();
    }

    /** The AR surface of a view went away: the renderer lets go of it. */
    void releaseSurface(int hashCode) {
        // hashCode is not used; the single renderer surface is destroyed whichever view asked.
        onSurfaceDestroyed();
    }

    /**
     * Same checks and behaviour as startRecording.
     */
    public void startRecord(EzArRecorderParam param) {
        startRecording(param);
    }

    public abstract void stopRecord();

    /** Shows or hides the scene's navigation guide. */
    abstract void setGuideVisible(boolean visible);

    /** The user closed AR from the overlay. */
    abstract void closeAr();

    /** The user confirmed reaching the next floor while navigating. */
    abstract void confirmCrossFloor();

    /** Asks for a new cloud localization. */
    abstract void relocate();

    /** The destination (and whether the map is navigating) changed. */
    abstract void updateNavigation(boolean navigating, MapPoIInfo destination);

    /** Starts navigating to the POI of this id. */
    abstract void startNavigation(String poiId);
}
