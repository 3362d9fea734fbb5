/*
 * Static facade over the AR SDK. Each method validates its arguments, checks the initialization
 * state reported by the ArCaptureController singleton, then delegates to that controller or to the
 * ArSdkConfig singleton. init must run before most calls, which otherwise throw
 * IllegalStateException through ensureInitialized; setHttpApiDomain is the reverse and throws once
 * init has run. Queries and downloads deliver results through the supplied callbacks;
 * loadLandmarkDataByCid also returns the BaseDataFetch handle from the controller.
 * GetOnLineResourceState turns the integer mode kept in ArSdkConfig into an enum.
 */
package com.netease.insightar;

import android.content.Context;
import android.text.TextUtils;

import com.talvaro.ArCaptureController;
import com.talvaro.BaseDataFetch;
import com.talvaro.ArSdkConfig;
import com.talvaro.ContentList;
import com.talvaro.DensityUtils;
import com.talvaro.LandmarkContent;
import com.talvaro.Logger;
import com.talvaro.insight.comlibs.utils.ezgson.EzJson;
import com.netease.insightar.callback.OnArInsightCacheClearedCallback;
import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;
import com.netease.insightar.callback.OnArInsightDataCallback;
import com.netease.insightar.callback.OnArInsightDeviceSupportCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.callback.OnArInsightSoDownloadCallback;
import com.netease.insightar.entity.EzArLandmark;
import com.netease.insightar.entity.EzArLandmarkQueryParam;
import com.netease.insightar.entity.EzArSubContentResult;
import com.netease.insightar.exception.ArInsightLibraryNotFoundException;

import java.util.List;
import java.util.Objects;

/**
 * Holds no instance state: every public method is static and works on the shared controller and
 * config singletons.
 */
public class EzArInsight4Unity {
    /**
     * Log tag, used only for the warning in getLandmarksByTags.
     */
    private static final String TAG = "EzArInsight4Unity";

    /**
     * A enum type to determine where online resources are obtained from.
     */
    public enum GetOnLineResourceState {
        /**
         * Default mode.
         */
        DEFAULT,
        /**
         * Always use local resources.
         */
        ALWAYS_LOCAL;

        /**
         * Get enum value by integer
         *
         * @param value index of name
         * @return a enum, or null when value is out of enums bounds.
         */
        public static GetOnLineResourceState valueOf(int value) {
            // Maps by ordinal. For example, 0 gives DEFAULT and 1 gives ALWAYS_LOCAL, while -1 or
            // 2 gives null instead of throwing, so getOnlineResourceState can return null.
            if (value < 0 || value >= values().length) {
                return null;
            } else {
                return values()[value];
            }
        }
    }


    /**
     * Throws even when reached through a subclass constructor, so neither this class nor
     * EzArInsight can be instantiated, not even by reflection.
     */
    protected EzArInsight4Unity() {
        throw new AssertionError();
    }

    /**
     * Guard used by setHttpApiDomain; throws IllegalStateException as soon as the controller
     * reports that it is initialized.
     */
    private static void ensureNotInitialized() {
        if (ArCaptureController.getInstance().isInitialized()) {
            throw new IllegalStateException("EzArInsight SDK has been initialized");
        }
    }

    /**
     * Guard shared by most entry points; throws IllegalStateException whenever ArCaptureController
     * reports that it is not initialized.
     */
    private static void ensureInitialized() {
        if (!ArCaptureController.getInstance().isInitialized()) {
            throw new IllegalStateException("EzArInsight SDK do not init");
        }
    }

    /**
     * 使用SDk 的时候进行初始化，已初始化时直接返回
     *
     * @param context           android 上下文
     * @param appKey            应用的key
     * @param appSecret         应用的 secret
     * @param isOverSeasVersion 是否是海外版
     */
    public static void init(Context context, String appKey, String appSecret, boolean isOverSeasVersion) {
        // Arguments are validated before the already-initialized check, so a null context or an
        // empty key throws even on a repeat call.
        Objects.requireNonNull(context, "Ne ar insight context must not be null");
        // TextUtils.isEmpty treats null and "" alike, so both raise NullPointerException;
        // appSecret is passed on without any check.
        if (TextUtils.isEmpty(appKey))
            throw new NullPointerException("Ne ar insight app key must not be null");

        // Repeat calls return here, so a later call with a different key, secret or overseas flag
        // has no effect.
        if (ArCaptureController.getInstance().isInitialized()) {
            return;
        }

        // ArSdkConfig receives the application context, while the controller on the next line gets
        // the context exactly as passed; the config is set up first.
        ArSdkConfig.getInstance().init(context.getApplicationContext());
        ArCaptureController.getInstance().init(context, appKey, appSecret, isOverSeasVersion);
    }

    /**
     * 判断该设备是否支持 AR，如果该设备不支持 AR 或是模拟器则返回 false，否则返回 true;
     */
    public static boolean isArSupport(Context context) {
        // Local check that needs no init. It returns false when the device lacks AR capability or
        // is detected as an emulator; when capability is already false, the emulator check is
        // skipped.
        return DensityUtils.hasArCapability(context) && !DensityUtils.isEmulator();
    }


    /**
     * 检查设备是否支持，异步接口
     */
    public static void isArSupportOnline(Context context, OnArInsightDeviceSupportCallback callback) {
        // Unlike isArSupport, this asks the controller, passing false as the last argument, and
        // the answer arrives only through the callback.
        ensureInitialized();
        ArCaptureController.getInstance().checkDeviceSupport(context, callback, false);
    }

    /**
     * 检测 AR 相关库是否存在，不存在时抛出异常
     */
    public static void checkArLibrary() throws ArInsightLibraryNotFoundException {
        ensureInitialized();
        ArCaptureController.getInstance().checkLibrary();
    }

    /**
     * 获取 SDK 版本号
     */
    public static String getSDKVersionNo() {
        // The version string is fixed in code, yet the call still requires init and throws
        // IllegalStateException before it.
        ensureInitialized();
        return "1.9.1";
    }

    /**
     * 设置是否要打印 SDK 调试日志
     */
    public static void setDebugEnable(boolean debugEnable) {
        ensureInitialized();
        Logger.setDebugEnabled(debugEnable);
    }

    public static void setDebugLevel(int level) {
        // Unlike setDebugEnable, this has no init guard, so the level can be set before init.
        Logger.setDebugLevel(level);
    }

    /**
     * Set the path where the image is saved.
     */
    public static void setImageSaveParentDir(String path) {
        // An empty path does not throw: a stack trace is printed and the method returns, so the
        // directory already stored in ArSdkConfig stays unchanged.
        if (TextUtils.isEmpty(path)) {
            new Exception("image save parent dir is null").printStackTrace();
            return;
        }

        ArSdkConfig.getInstance().setImageSaveDir(path);
    }

    /**
     * Returns whatever ArSdkConfig currently holds and works without init.
     */
    public static String getImageSaveParentDir() {
        return ArSdkConfig.getInstance().getImageSaveDir();
    }

    /**
     * 设置 API 请求域名
     * 需要在 {@link #init(Context, String, String, boolean)} 调用前调用！
     */
    public static void setHttpApiDomain(String httpApiDomain) {
        // The empty check comes before the init guard, so an empty domain raises
        // NullPointerException even after init; a valid domain after init raises
        // IllegalStateException.
        if (TextUtils.isEmpty(httpApiDomain)) {
            throw new NullPointerException("Http API domain must not be null");
        }
        ensureNotInitialized();
        ArSdkConfig.getInstance().setServerUrl(httpApiDomain);
    }

    /**
     * 设置云定位算法使用的 API 地址
     * httpApiDomain 云定位算法使用的url地址
     */
    public static void setCloudLocAddress(String httpApiDomain) {
        // There is no init guard here, unlike setHttpApiDomain, so this setter can be called
        // before or after init.
        if (TextUtils.isEmpty(httpApiDomain)) {
            throw new NullPointerException("Cloud Localization API address must not be null");
        }
        ArSdkConfig.getInstance().setSoPath(httpApiDomain);
    }

    /**
     * 检查 Event 资源是否下载完成
     *
     * @param eventId 事件 id
     */
    public static void checkLandmarkDataExist(String eventId, OnArInsightCheckLocalDataStatusCallback callback) {
        // The event id is checked before init, but the callback is passed on without a null check.
        if (TextUtils.isEmpty(eventId)) {
            throw new NullPointerException("checkLocalNormalEventDataExist event id is null");
        }
        ensureInitialized();
        ArCaptureController.getInstance().checkLandmarkDataExist(eventId, callback);

    }

    /**
     * 清除所有本地缓存数据
     */
    public static void clearAllLocalCache(OnArInsightCacheClearedCallback callback) {
        ensureInitialized();
        ArCaptureController.getInstance().clearAllCache(callback);
    }

    /**
     * 清理指定的事件资源
     *
     * @param eventId 事件 id
     */
    public static void clearLocalArEventData(String eventId, OnArInsightCacheClearedCallback callback) {
        // Unlike most methods, neither eventId nor callback is checked here before being handed to
        // the controller.
        ensureInitialized();
        ArCaptureController.getInstance().clearEventCache(eventId, callback);
    }

    /**
     * 获取地标信息，callback 不能为空，不然抛出异常
     */
    public static void getLandmarkInfo(String landmarkId, OnArInsightNetworkDataObtainCallback<EzArLandmark> callback) {
        // Only the callback is required; landmarkId is passed on without being checked for null or
        // empty.
        Objects.requireNonNull(callback, "getLandmarkInfo callback must not be null");
        ensureInitialized();
        ArCaptureController.getInstance().getLandmarkInfo(landmarkId, callback);
    }

    /**
     * 获取全局 AR 事件列表
     * <p>
     * param 获取地标的参数
     *
     * @param param    param must be not null {@link EzArLandmarkQueryParam}
     * @param callback 获取结果的回调
     */
    public static void getLandmarkListAll(EzArLandmarkQueryParam param, OnArInsightNetworkDataObtainCallback<List<EzArLandmark>> callback) {
        // A null param or callback throws before the init check; the fields of param are not
        // inspected here.
        if (callback == null || param == null) {
            throw new NullPointerException("getLandmarkListAll callback or param must not be null");
        }
        ensureInitialized();
        ArCaptureController.getInstance().getLandmarkListAll(param, callback);
    }

    /**
     * 通过 tag 获取地标事件，tag 为空时只打印警告并返回
     * <p>
     * @param param    param must be not null {@link EzArLandmarkQueryParam}
     * @param callback 获取结果的回调
     */
    public static void getLandmarksByTags(EzArLandmarkQueryParam param,
                                          OnArInsightNetworkDataObtainCallback<List<EzArLandmark>> callback) {
        if (callback == null || param == null) {
            throw new NullPointerException("getLandmarksByTags callback or param must not be null");
        }
        // Empty tag ids are not an error: a warning is logged and the method returns without
        // calling the callback. Because this check comes before ensureInitialized, empty tags
        // raise no exception even when the SDK is not initialized.
        if (TextUtils.isEmpty(param.getTagIds())) {
            Logger.warn(TAG, "Tag Ids must not be null");
            return;
        }
        ensureInitialized();
        ArCaptureController.getInstance().getLandmarksByTags(param, callback);
    }

    /**
     * 获取附近可用的地标信息
     *
     * @param param    param must be not null {@link EzArLandmarkQueryParam}
     * @param callback 获取结果的回调
     */
    public static void getLandmarksNearby(EzArLandmarkQueryParam param,
                                          OnArInsightNetworkDataObtainCallback<List<EzArLandmark>> callback) {
        if (callback == null || param == null) {
            throw new NullPointerException("getLandmarksNearby callback or param must not be null");
        }
        ensureInitialized();
        ArCaptureController.getInstance().getLandmarksNearby(param, callback);
    }

    /**
     * 根据 cid 加载地标数据
     *
     * @param eventId     地标 cid
     * @param dataFetcher 加载数据的接口
     */
    public static BaseDataFetch<LandmarkContent> loadLandmarkDataByCid(String eventId, final OnArInsightDataCallback<EzArLandmark> dataFetcher) {
        // Both checks run before ensureInitialized, so argument errors surface as
        // NullPointerException whatever the init state.
        if (TextUtils.isEmpty(eventId)) {
            throw new NullPointerException("The cid of landmark must not be null");
        }
        Objects.requireNonNull(dataFetcher, "loadLandmarkDataByCid callback must not be null");

        ensureInitialized();

        // The only loader here that returns a value: the controller's BaseDataFetch is handed
        // straight back to the caller.
        return ArCaptureController.getInstance().loadLandmarkByCid(eventId, dataFetcher);
    }

    /**
     * 暂停事件下载.
     *
     * @param eventId 事件 id
     */
    public static void pauseArEventDownload(String eventId) {
        ensureInitialized();
        ArCaptureController.getInstance().pauseEventDownload(eventId);
    }

    /**
     * 通过二维码加载 AR 内容资源
     *
     * @param qrCode      二维码
     * @param dataFetcher 加载数据的接口
     */
    public static void loadArContentByQrCode(String qrCode, OnArInsightDataCallback<Object> dataFetcher) {
        // An empty QR code and a null callback both raise NullPointerException before the init
        // check.
        if (TextUtils.isEmpty(qrCode))
            throw new NullPointerException("The qrCode must not be null");
        Objects.requireNonNull(dataFetcher, "loadArContentByQrCode callback must not be null");
        ensureInitialized();
        ArCaptureController.getInstance().loadContentByQrCode(qrCode, dataFetcher);
    }

    /**
     * 解析 json 数据并设置 AR 内容响应
     *
     * @param jsonData json 数据
     */
    public static void setArContentResponse(String jsonData) {
        // Null or empty JSON is ignored. This method has no init guard, so content can be
        // registered before init.
        if (!TextUtils.isEmpty(jsonData)) {
            // The item is stored in the controller under the contentId read from the parsed item
            // itself. Its cloud request time is then copied into ArSdkConfig.
            ContentList.ContentItem item = EzJson.deserialization(jsonData, ContentList.ContentItem.class);
            ArCaptureController.getInstance().setContentItem(item.getContentId(), item);
            ArSdkConfig.getInstance().setCloudRequestTime(item.getCloudRequestTime());
        }
    }

    /**
     * 加载 so 资源
     *
     * @param dataCallback 加载数据的接口
     */
    public static void loadSoResource(OnArInsightSoDownloadCallback dataCallback) {
        // The callback is required; the controller carries out the download.
        Objects.requireNonNull(dataCallback, "loadSoResource callback must not be null");
        ensureInitialized();
        ArCaptureController.getInstance().loadSoResource(dataCallback);
    }

    /**
     * Still forwards the flag to ArSdkConfig, and still requires init.
     */
    @Deprecated
    public static void setDownloadPauseOnDestroy(boolean pauseOnDestroy) {
        ensureInitialized();
        ArSdkConfig.getInstance().setPauseOnDestroy(pauseOnDestroy);
    }

    /**
     * Deprecated, but it still stores the flag in ArSdkConfig and throws before init.
     */
    @Deprecated
    public static void setShowDownloadProgress(boolean showDowloadProgress) {
        ensureInitialized();
        ArSdkConfig.getInstance().setShowDownloadProgress(showDowloadProgress);
    }

    /**
     * 查询区域内的子内容。
     *
     * @param landmarkId 事件 id
     * @param callback   获取数据的回调接口
     */
    public static void getSubContentResource(String landmarkId, OnArInsightNetworkDataObtainCallback<EzArSubContentResult> callback) {
        // Only the callback is required; landmarkId is passed on without being checked.
        Objects.requireNonNull(callback, "getSubContentResource callback must not be null");
        ensureInitialized();
        ArCaptureController.getInstance().getSubContentResource(landmarkId, callback);
    }

    /**
     * 根据截图获取区域内的子内容资源
     *
     * @param path       图片路径
     * @param landmarkId 事件 id
     * @param callback   获取结果的回调接口
     */
    public static void loadSubContentBySnapshot(String path, String landmarkId, OnArInsightDataCallback<EzArSubContentResult> callback) {
        // All three arguments are required, and any of them missing raises NullPointerException,
        // including an empty path or landmark id.
        if (callback == null || TextUtils.isEmpty(path) || TextUtils.isEmpty(landmarkId)) {
            throw new NullPointerException("loadSubContentBySnapshot callback or params must not be null");
        }
        ensureInitialized();
        ArCaptureController.getInstance().loadSubContentBySnapshot(path, landmarkId, callback);
    }

    /**
     * 获取在线资源的获取模式，可以为 DEFAULT 或 ALWAYS_LOCAL
     *
     * @return GetOnLineResourceState 状态
     */
    public static GetOnLineResourceState getOnlineResourceState() {
        ensureInitialized();
        // The stored integer goes through GetOnLineResourceState.valueOf, so an out-of-range value
        // gives null rather than an exception.
        return GetOnLineResourceState.valueOf(ArSdkConfig.getInstance().getOnlineResourceState());
    }

}
