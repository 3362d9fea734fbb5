/*
 * Coordinates an AR SDK's network and cache work: device support checks, cloud localization,
 * content and landmark metadata fetches, data-pack downloads, cache clearing, login, configuration
 * sync and server-time sync. Most content operations build a fetcher through createTask, which
 * hands every fetcher the same trackable map from the session holder. Each fetcher gets a listener
 * that converts internal data types into public result objects and caches the latest content or
 * recognition result. Login and signed requests read their key, secret, token and clock offset
 * from the shared ArSdkConfig singleton. Callbacks from device support checks and cache clearing
 * are posted to the main thread through a handler.
 */
package com.netease.insightar.core.manager.datacontract;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.talvaro.ArDownloadManager;
import com.talvaro.ArSdkConfig;
import com.talvaro.ArSupportInfo;
import com.talvaro.BaseDataFetch;
import com.talvaro.BaseRecord;
import com.talvaro.CacheManager;
import com.talvaro.ConfigResponse;
import com.talvaro.ContentItem;
import com.talvaro.ContentList.LandmarkData;
import com.talvaro.ContentResponse;
import com.talvaro.ContentData;
import com.talvaro.ContentsResponse;
import com.talvaro.DataFetcherFactory;
import com.talvaro.DeviceFeatureRequest;
import com.talvaro.DeviceInfo;
import com.talvaro.DensityUtils;
import com.talvaro.FileUtils;
import com.talvaro.GetTimestampRequest;
import com.talvaro.LocalizationCallback;
import com.talvaro.LocalizationResponse;
import com.talvaro.LoginRequest;
import com.talvaro.LoginResponse;
import com.talvaro.Logger;
import com.talvaro.PageFetcher;
import com.talvaro.ProxyApiRequest;
import com.talvaro.ProxyResponse;
import com.talvaro.QueryStatusResponse;
import com.talvaro.ReportUtils;
import com.talvaro.RequestInfo;
import com.talvaro.ResourceLoader;
import com.talvaro.ResponseCallback;
import com.talvaro.SdkConfigRequest;
import com.talvaro.SignedProxyRequest;
import com.talvaro.SignedRequest2;
import com.talvaro.SyncConfigRequest;
import com.talvaro.TimestampHolder;
import com.talvaro.insight.comlibs.utils.thread.AsyncExecutor;
import com.talvaro.insight.comlibs.utils.thread.SerialTaskTag;
import com.netease.ai.aifiledownloaderutils.AiDownloadManager;
import com.netease.insightar.ar.LocalizationRequest;
import com.netease.insightar.ar.LocalizationResult;
import com.netease.insightar.callback.AbsArInsightDownloadAndDecompress;
import com.netease.insightar.callback.OnArInsightCacheClearedCallback;
import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;
import com.netease.insightar.callback.OnArInsightDataCallback;
import com.netease.insightar.callback.OnArInsightDeviceSupportCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.entity.EzArLandmark;
import com.netease.insightar.entity.EzArSubContentResult;
import com.netease.insightar.entity.EzArSupportStatus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Ar engine data manager
 */
public class InsightArDataManager {
    private static final String TAG = "InsightArDataManager";

    /**
     * Application context used to build fetchers, collect device info, read the package name and
     * resolve the data directory.
     */
    private final Context context;
    /**
     * Receives every cloud localization outcome, success or error, through onLocalized.
     */
    private final LocalizationCallback localizationCallback;

    /**
     * Session state shared by all fetchers: cached content data, the current recognition result
     * and the trackable map passed to each fetcher.
     */
    private ArSessionHolder dataCache;

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread regardless of which
     * thread the network or executor callback arrived on.
     */
    private ManagerHandler handler;

    public InsightArDataManager(final Context ctx, final LocalizationCallback cb) {
        context = ctx;
        localizationCallback = cb;
        dataCache = new ArSessionHolder();
        handler = new ManagerHandler(this);
    }

    public void release() {
    }

    /**
     * release resource information.
     */
    public void reset() {
        // Both the content and the recognition result are cleared explicitly before the holder's
        // own reset, so neither survives into the next session even if reset() leaves them.
        dataCache.setEngineState((ContentData) null);
        dataCache.setRecognitionResult((ArRecognitionResult) null);
        dataCache.reset();
    }

    /**
     * check device is support ar engine
     * if not supported,callback for not support
     * if supported,request feature from backend service
     * <ol>
     *     <li>if request is sucess,callback the support info and save it</li>
     *     <li>if request is failed,callback the saved support info, or the error if none is saved</li>
     * </ol>
     *
     * @param context  app context
     * @param cb       support callback
     * @param failSafe selects the status reported for unsupported devices; if set, request results are not
     *                 reported
     */
    public void checkDeviceSupport(final Context context, final OnArInsightDeviceSupportCallback cb,
                                   final boolean failSafe) {
        // Capability is checked against the context argument, while the device info collected
        // below uses the manager's own context. When cb is null this early exit is skipped and the
        // backend request still runs, so the saved support info can still be refreshed.
        if (cb != null && !DensityUtils.hasArCapability(context)) {
            // failSafe picks the reported shape: an ArSupportInfo with all three flags false, or a
            // default EzArSupportStatus.
            if (failSafe) {
                cb.onIsDeviceArSupport(new ArSupportInfo(false, false, false));
            } else {
                cb.onIsDeviceArSupport(new EzArSupportStatus());
            }
            return;
        }

        final DeviceInfo deviceInfo = DeviceInfo.collect(this.context);
        Logger.debug(TAG, deviceInfo.toString());
        DeviceFeatureRequest task = new DeviceFeatureRequest(deviceInfo);
        task.execute(new ResponseCallback() {
            @Override
            public void onSuccess(final RequestInfo taskInfo, final Object result) {
                // Compares update times so the saved support info is rewritten only when the
                // backend reports a different version of it.
                final ArSupportInfo old = ArSdkConfig.getInstance().getEngineSupport();
                final ArSupportInfo newState = (ArSupportInfo) result;
                if (old == null || old.getUpdateTime() != newState.getUpdateTime()) {
                    // update saved support status
                    ArSdkConfig.getInstance().setEngineSupport(newState);
                }

                // Posted to the main-thread handler so the app callback never runs on the
                // request's callback thread. The saved state above is updated even when failSafe
                // suppresses the notification.
                handler.post(() -> notifySupport(failSafe, cb, newState));
            }

            @Override
            public void onError(RequestInfo taskInfo, int code, String message) {
                handler.post(() -> notifyFallback(failSafe, cb, code, message));
            }

            // notify cloud support info
            private void notifySupport(final boolean failSafe, final OnArInsightDeviceSupportCallback cb,
                                       final ArSupportInfo newState) {
                // With failSafe set, backend results only refresh the saved state and are never
                // reported.
                if (failSafe || cb == null) {
                    return;
                }

                EzArSupportStatus status = new EzArSupportStatus();
                status.setArSupport(newState.isArSupport());
                // The device counts as calibrated if either AR platform flag is set or a non-empty
                // calibration string was returned. For example, no platform support but a
                // calibration string "x" still gives calibrated = true.
                status
                        .setArCalibrated(newState.isArcoreSupported() || newState.isArEngineSupported() || !TextUtils
                                .isEmpty(newState.getCalib()));
                cb.onIsDeviceArSupport(status);
            }

            // notify fallback support info
            private void notifyFallback(final boolean failSafe, final OnArInsightDeviceSupportCallback cb,
                                        final int code, String message) {
                if (failSafe || cb == null) {
                    return;
                }

                // Falls back to the last saved support info. Only a device that has never had a
                // successful check receives the network error itself.
                final ArSupportInfo state = ArSdkConfig.getInstance().getEngineSupport();
                if (state == null) {
                    cb.onNetworkDataError(code, message);
                } else {
                    EzArSupportStatus app = new EzArSupportStatus();
                    app.setArSupport(state.isArSupport());
                    // Unlike the success path, the fallback derives calibration from the
                    // calibration string alone and ignores the platform flags.
                    app.setArCalibrated(!TextUtils.isEmpty(state.getCalib()));
                    cb.onIsDeviceArSupport(app);
                }
            }
        });
    }

    public void requestLocalization(LocalizationRequest request) {
        // Fetch type 12 is the page fetcher, which provides the localization call.
        PageFetcher task = (PageFetcher) createTask(12);
        task.fetchLocalization(request, new ResponseCallback() {
            @Override
            public void onSuccess(RequestInfo taskInfo, Object result) {
                LocalizationResponse obj = (LocalizationResponse) result;
                LocalizationResult ret = new LocalizationResult();
                ret.locationDataString = obj.getLocationDataString();
                // The Base64 string is kept as text and also decoded into bytes, so the callback
                // gets both forms.
                ret.setLocationData(Base64.decode(obj.getLocationDataString(), Base64.DEFAULT));
                localizationCallback.onLocalized(obj.getStatus(), ret);
            }

            @Override
            public void onError(RequestInfo taskInfo, int code, String message) {
                Logger.error(TAG, "getCloudLocalizationResult error: " + code + ", message: " + message);
                LocalizationResult ret = new LocalizationResult();
                // On error the message, or an empty string when null, travels in the location
                // string field, since no location data exists.
                ret.locationDataString = message == null ? "" : message;
                // error codes are reported offset by 10000
                localizationCallback.onLocalized(code + 10000, ret);
            }
        });
    }

    /**
     * clear cache for all data,database instances and files
     */
    public void clearCache(final OnArInsightCacheClearedCallback cb) {
        // Runs on the caller's thread before the asynchronous clearing begins, so the cloud
        // request time is reset even if the cleanup task runs later.
        ArSdkConfig.getInstance().resetCloudRequestTime();
        // Held weakly so a pending cleanup does not keep the caller's callback object alive. If it
        // has been collected by the time cleanup finishes, no notification is sent.
        final WeakReference<OnArInsightCacheClearedCallback> ref = new WeakReference<>(cb);
        // The serial db-tagged executor orders this cleanup with the other serial database tasks,
        // such as clearContentCache.
        AsyncExecutor.executeSerial(new Runnable() {
            @Override
            public void run() {
                // clear resources
                CacheManager.getInstance().clear();
                // In debug mode the disk cache survives; only the in-memory cache and the data
                // directory are removed.
                if (!ArSdkConfig.getInstance().isDebugMode()) {
                    CacheManager.getInstance().clearDisk();
                }
                // Deletes the whole SDK data directory, including every content's unpacked files.
                FileUtils.deleteDir(getDataDirectory());

                final OnArInsightCacheClearedCallback referent = ref.get();
                if (referent != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            referent.onCacheCleared(true);
                        }
                    });
                }
            }
        }, SerialTaskTag.db);
    }

    /**
     * clear cache for the index specified content(local records and files)
     *
     * @param index target content index
     */
    public void clearContentCache(String index, final OnArInsightCacheClearedCallback cb) {
        // Copied into a final local so the anonymous runnable can capture it.
        final String contentId = index;
        final WeakReference<OnArInsightCacheClearedCallback> ref = new WeakReference<>(cb);
        AsyncExecutor.executeSerial(new Runnable() {
            @Override
            public void run() {
                // A fresh page fetcher sharing the session's trackable map removes the local
                // records for this content id.
                PageFetcher task = new PageFetcher(context, getTaskMap());
                task.clearLocal(contentId);

                // getDataDirectory ends with a separator, so appending the id names the content's
                // own folder. For example, root "/r" and group "g" give "/r/g/42" for id "42".
                FileUtils.deleteDir(getDataDirectory() + contentId);

                final OnArInsightCacheClearedCallback referent = ref.get();
                if (referent != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            referent.onCacheCleared(true);
                        }
                    });
                }
            }
        }, SerialTaskTag.db);
    }

    /**
     * get landmark based on given landmark ids
     *
     * @param cb           landmark response callback
     * @param landmarkIids target landmark ids
     */
    public void getLandmarks(final OnArInsightNetworkDataObtainCallback<List<EzArLandmark>> cb,
                             String... landmarkIids) {
        // Fetch type 13 accepts several landmark ids in one request.
        BaseDataFetch task = createTask(13);
        OnArInsightNetworkDataObtainCallback<ContentsResponse> listener =
                new OnArInsightNetworkDataObtainCallback<ContentsResponse>() {
            @Override
            public void onNetworkDataSucc(ContentsResponse contentsResponse) {
                // A null response, null contents or an empty list all reach the caller as a
                // success with null, not as an error.
                if (contentsResponse != null && contentsResponse.getContents() != null && contentsResponse
                        .getContents().size() > 0) {
                    List<EzArLandmark> landmark = convertLandmarks(contentsResponse.getContents());
                    cb.onNetworkDataSucc(landmark);
                    return;
                }
                cb.onNetworkDataSucc(null);
            }

            @Override
            public void onNetworkDataError(int i, String s) {
                cb.onNetworkDataError(i, s);
            }
        };
        // Only the network listener slot is filled; this request has no download or unzip stages.
        task.setCallbacks(new WeakReference<>(listener).get(), null, null);
        task.fetchTasks(landmarkIids);
    }

    /**
     * get data source object for the new engine object
     */
    public HashMap<Long, ContentItem> getTaskMap() {
        // Each fetcher built by createTask receives this same map, so trackables registered by one
        // fetch are visible to the others and to the engine.
        return dataCache.getTrackables();
    }

    public void queryStatusUnused(final String tid, final boolean filtered,
                                  final OnArInsightNetworkDataObtainCallback<QueryStatusResponse> cb) {
    }

    /**
     * check whether a local record for the given id and version exists and its file is present
     *
     * @param id      content id
     * @param version snapshot id
     * @return true if the local record and its file exist,else false
     */
    public boolean isContentUpToDate(final String id, String version) {
        // Fetch type 1 is the download manager, which can look up local records by id and version.
        ArDownloadManager task = (ArDownloadManager) createTask(1);
        BaseRecord record = task.findLocalRecord(id, version);
        // A record alone is not enough; the file at the record's label path must also exist. A
        // record whose file was deleted therefore reports false.
        return record != null && FileUtils.exists(record.getLabel());
    }

    /**
     * get sub content for specific content id
     *
     * @param id subContentId
     * @param cb callback for request result
     */
    public void downloadSubContent(String id, final AbsArInsightDownloadAndDecompress cb) {
        // Fetch type 1 fetches sub content metadata and then its files.
        BaseDataFetch task = createTask(1);
        OnArInsightDataCallback<ContentData> dataListener = new OnArInsightDataCallback<ContentData>() {
            @Override
            public void onNetworkDataSucc(ContentData contentData) {
                // cache content info
                dataCache.setEngineState(contentData);
            }

            @Override
            public void onNetworkDataError(int i, String s) {
                // The caller gets the network failure as a download error for the requested id,
                // and the cached content is dropped so stale data is not used.
                cb.onDownloadError(id, i, s);
                dataCache.setEngineState((ContentData) null);
            }

            @Override
            public void onDownloadStart(String s) {
                cb.onDownloadStart(s);
            }

            @Override
            public void onDownloadProgress(String s, int i) {
                cb.onDownloadProgress(s, i);
            }

            @Override
            public void onDownloadPause(String s) {
                cb.onDownloadPause(s);
            }

            @Override
            public void onDownloadResume(String s) {
                cb.onDownloadResume(s);
            }

            @Override
            public void onDownloadSucc(String s) {
                cb.onDownloadSucc(s);
            }

            @Override
            public void onDownloadError(String s, int i, String s1) {
                cb.onDownloadError(s, i, s1);
            }

            @Override
            public void onUnzipStart(String s) {
                cb.onUnzipStart(s);
            }

            @Override
            public void onUnzipEnd(String s, String s1) {
                cb.onUnzipEnd(s, s1);
            }
        };
        final WeakReference<OnArInsightDataCallback<ContentData>> ref = new WeakReference<>(dataListener);
        // One listener fills the network, download and unzip slots, so every stage of the fetch is
        // forwarded to cb.
        task.setCallbacks(ref.get(), ref.get(), ref.get());
        task.fetchTasks(id);
    }

    /**
     * get sub content info for specific content id
     *
     * @param id subContentId
     * @param cb callback for request result
     */
    public void getSubContent(String id, final OnArInsightNetworkDataObtainCallback<EzArSubContentResult> cb) {
        // Same fetch type as downloadSubContent, but only the network listener is set, so the
        // caller receives metadata and no files are reported.
        BaseDataFetch task = createTask(1);
        OnArInsightNetworkDataObtainCallback<ContentData> listener =
                new OnArInsightNetworkDataObtainCallback<ContentData>() {
            @Override
            public void onNetworkDataSucc(final ContentData result) {
                // cache content info
                dataCache.setEngineState(result);
                // The cached content is replaced even when the result is null, which clears it.
                cb.onNetworkDataSucc(result == null ? null : convertSubContent(result));
            }

            @Override
            public void onNetworkDataError(int i, String s) {
                cb.onNetworkDataError(i, s);
                // Clears the cached content on failure, matching downloadSubContent.
                dataCache.setEngineState((ContentData) null);
            }
        };
        task.setCallbacks(new WeakReference<>(listener).get(), null, null);
        task.fetchTasks(id);
    }

    /**
     * download meta data based on given id
     *
     * @param id content id
     * @param cb callback for request result
     */
    public void downloadContentOnly(String id, final OnArInsightDataCallback<EzArSubContentResult> cb) {
        final BaseDataFetch task = createTask(1);
        OnArInsightDataCallback<ContentData> dataListener = new OnArInsightDataCallback<ContentData>() {
            // Non-null only after metadata has arrived; it gates every download and unzip event
            // below.
            private ContentData content;

            @Override
            public void onNetworkDataSucc(final ContentData result) {
                // cache content info
                dataCache.setEngineState(result);
                content = result;
                // A null result is reported as success with null. content stays null, so all later
                // download events are dropped.
                cb.onNetworkDataSucc(result == null ? null : convertSubContent(result));
            }

            @Override
            public void onNetworkDataError(int i, String s) {
                cb.onNetworkDataError(i, s);
            }

            @Override
            public void onDownloadStart(String s) {
                // Download events before valid metadata, or after a null result, are swallowed so
                // the caller never sees progress for content it has no description of.
                if (content == null) {
                    return;
                }
                cb.onDownloadStart(s);
            }

            @Override
            public void onDownloadProgress(String s, int i) {
                if (content == null) {
                    return;
                }
                cb.onDownloadProgress(s, i);
            }

            @Override
            public void onDownloadPause(String s) {
                if (content == null) {
                    return;
                }
                cb.onDownloadPause(s);
            }

            @Override
            public void onDownloadResume(String s) {
                if (content == null) {
                    return;
                }
                cb.onDownloadResume(s);
            }

            @Override
            public void onDownloadSucc(String s) {
                if (content == null) {
                    return;
                }
                cb.onDownloadSucc(s);
            }

            @Override
            public void onDownloadError(String s, int i, String s1) {
                if (content == null) {
                    return;
                }
                cb.onDownloadError(s, i, s1);
            }

            @Override
            public void onUnzipStart(String s) {
                if (content == null) {
                    return;
                }
                cb.onUnzipStart(s);
            }

            @Override
            public void onUnzipEnd(String s, String s1) {
                if (content == null) {
                    return;
                }
                cb.onUnzipEnd(s, s1);
            }
        };
        final WeakReference<OnArInsightDataCallback<ContentData>> ref = new WeakReference<>(dataListener);
        task.setCallbacks(ref.get(), ref.get(), ref.get());
        task.fetchTasks(id);
    }

    /**
     * download data pack based on given content id and snapshot id
     *
     * @param contentId  content id
     * @param snapshotId snapshot id
     * @param cb         data download callback
     */
    public void downloadContent(String contentId, String snapshotId, final OnArInsightDataCallback<EzArSubContentResult> cb) {
        // Fetch type 2 takes a content id together with a snapshot id.
        final BaseDataFetch task = createTask(2);
        OnArInsightDataCallback<ContentData> dataListener = new OnArInsightDataCallback<ContentData>() {
            private ContentData content;

            @Override
            public void onNetworkDataSucc(ContentData result) {
                // cache content info
                dataCache.setEngineState(result);
                cb.onNetworkDataSucc(result == null ? null : convertSubContent(result));
                // content is assigned after cb is notified; the download events below stay silent
                // until it is non-null.
                content = result;
            }

            @Override
            public void onNetworkDataError(int i, String s) {
                cb.onNetworkDataError(i, s);
            }

            @Override
            public void onDownloadStart(String s) {
                // Same gate as downloadContentOnly: no download, pause, resume or unzip events
                // reach cb until metadata for the content is known.
                if (content == null) {
                    return;
                }
                cb.onDownloadStart(s);
            }

            @Override
            public void onDownloadProgress(String s, int i) {
                if (content == null) {
                    return;
                }
                cb.onDownloadProgress(s, i);
            }

            @Override
            public void onDownloadPause(String s) {
                if (content == null) {
                    return;
                }
                cb.onDownloadPause(s);
            }

            @Override
            public void onDownloadResume(String s) {
                if (content == null) {
                    return;
                }
                cb.onDownloadResume(s);
            }

            @Override
            public void onDownloadSucc(String s) {
                if (content == null) {
                    return;
                }
                cb.onDownloadSucc(s);
            }

            @Override
            public void onDownloadError(String s, int i, String s1) {
                if (content == null) {
                    return;
                }
                cb.onDownloadError(s, i, s1);
            }

            @Override
            public void onUnzipStart(String s) {
                if (content == null) {
                    return;
                }
                cb.onUnzipStart(s);
            }

            @Override
            public void onUnzipEnd(String s, String s1) {
                if (content == null) {
                    return;
                }
                cb.onUnzipEnd(s, s1);
            }
        };
        final WeakReference<OnArInsightDataCallback<ContentData>> ref = new WeakReference<>(dataListener);
        task.setCallbacks(ref.get(), ref.get(), ref.get());
        // The order of arguments, content id then snapshot id, is the order the type-2 fetcher
        // receives.
        task.fetchTasks(contentId, snapshotId);
    }

    /**
     * get remote packaged content(data pack) based on remote server
     *
     * @param id content id
     * @param cb data download callback
     */
    public void downloadPackage(String id, final OnArInsightDataCallback<Object> cb) {
        // Fetch type 4 fetches a packaged data pack. Results pass to cb unchanged, with no
        // conversion and no caching in the session holder.
        final BaseDataFetch task = createTask(4);
        OnArInsightDataCallback<Object> dataListener = new OnArInsightDataCallback<Object>() {
            @Override
            public void onNetworkDataSucc(Object result) {
                cb.onNetworkDataSucc(result);
            }

            @Override
            public void onNetworkDataError(int code, String msg) {
                cb.onNetworkDataError(code, msg);
            }

            @Override
            public void onDownloadStart(String index) {
                cb.onDownloadStart(index);
            }

            @Override
            public void onDownloadProgress(String index, int progress) {
                cb.onDownloadProgress(index, progress);
            }

            @Override
            public void onDownloadPause(String index) {
                cb.onDownloadPause(index);
            }

            @Override
            public void onDownloadResume(String index) {
                cb.onDownloadResume(index);
            }

            @Override
            public void onDownloadSucc(String index) {
                cb.onDownloadSucc(index);
            }

            @Override
            public void onDownloadError(String index, int error, String msg) {
                cb.onDownloadError(index, error, msg);
            }

            @Override
            public void onUnzipStart(String index) {
                cb.onUnzipStart(index);
            }

            @Override
            public void onUnzipEnd(String index, String desPath) {
                cb.onUnzipEnd(index, desPath);
            }
        };
        final WeakReference<OnArInsightDataCallback<Object>> ref = new WeakReference<>(dataListener);
        task.setCallbacks(ref.get(), ref.get(), ref.get());
        task.fetchTasks(id);
    }

    public void pauseDownload(String index) {
        // Pauses through the download library by the same index string that appears in the
        // download events.
        AiDownloadManager.getImpl().pauseDownload(index);
    }

    /**
     * set the current recognition result
     *
     * @param landmark recognition result
     */
    public void setRecognitionResult(ArRecognitionResult landmark) {
        // Stores the result in the session holder, which getSelected reads and reset clears.
        dataCache.setRecognitionResult(landmark);
    }

    /**
     * get the recognition result set before
     *
     * @return recognition result
     */
    public ArRecognitionResult getSelected() {
        return dataCache.getRecognitionResult();
    }

    /**
     * query landmark info for the given id
     *
     * @param snapshotId requested id
     * @param cb         callback with the landmark
     */
    public void getLandmark(String snapshotId, final OnArInsightNetworkDataObtainCallback<EzArLandmark> cb) {
        // Uses the page fetcher type with only a network listener, so only landmark metadata is
        // fetched.
        BaseDataFetch task = createTask(12);
        OnArInsightNetworkDataObtainCallback<LandmarkData> listener = new OnArInsightNetworkDataObtainCallback<LandmarkData>() {
            @Override
            public void onNetworkDataSucc(final LandmarkData result) {
                // Overwrites the current recognition result with the fetched landmark; a null
                // result clears it.
                dataCache.setRecognitionResult(result);
                cb.onNetworkDataSucc(result == null ? null : convertLandmark(result));
            }

            @Override
            public void onNetworkDataError(int i, String s) {
                cb.onNetworkDataError(i, s);
            }
        };
        task.setCallbacks(new WeakReference<>(listener).get(), null, null);
        task.fetchTasks(snapshotId);
    }

    /**
     * get landmark and download its data for the landmarkId
     *
     * @param landmarkId landmark id
     * @param cb         callback for the landmark result
     * @return the task fetching the landmark
     */
    public BaseDataFetch downloadLandmark(final String landmarkId, final OnArInsightDataCallback<EzArLandmark> cb) {
        final BaseDataFetch task = createTask(12);
        OnArInsightDataCallback<LandmarkData> listener = new OnArInsightDataCallback<LandmarkData>() {
            // Set from the metadata callback. It gates all later download events and supplies the
            // snapshot id for reports.
            private LandmarkData landmark;

            private String getSnapshotIdString() {
                // Returns null before metadata arrives, so a report sent then would carry no
                // snapshot id.
                return landmark != null ? String.valueOf(landmark.getSnapshotId()) : null;
            }

            @Override
            public void onNetworkDataSucc(final LandmarkData result) {
                landmark = result;
                dataCache.setRecognitionResult(result);
                cb.onNetworkDataSucc(result == null ? null : convertLandmark(result));
            }

            @Override
            public void onNetworkDataError(int i, String s) {
                cb.onNetworkDataError(i, s);
            }

            @Override
            public void onDownloadStart(String s) {
                if (landmark == null) {
                    return;
                }
                // The start event is reported only when the landmark's data is not up to date, so
                // opening data that is already current is not counted as a cloud download.
                if (!landmark.isUpToDate()) {
                    ReportUtils.report(landmarkId, getSnapshotIdString(), "ar_downloadCloud_start",
                            "下载");
                }
                cb.onDownloadStart(s);
            }

            @Override
            public void onDownloadProgress(String s, int i) {
                if (landmark == null) {
                    return;
                }
                cb.onDownloadProgress(s, i);
            }

            @Override
            public void onDownloadPause(String s) {
                if (landmark == null) {
                    return;
                }
                cb.onDownloadPause(s);
            }

            @Override
            public void onDownloadResume(String s) {
                if (landmark == null) {
                    return;
                }
                cb.onDownloadResume(s);
            }

            @Override
            public void onDownloadSucc(String s) {
                if (landmark == null) {
                    return;
                }
                // The success report uses the same up-to-date test as the start report, so starts
                // and successes are counted for the same set of downloads.
                if (!landmark.isUpToDate()) {
                    ReportUtils.report(landmarkId, getSnapshotIdString(), "ar_downloadCloud_success",
                            "下载");
                }
                cb.onDownloadSucc(s);
            }

            @Override
            public void onDownloadError(String s, int i, String s1) {
                if (landmark == null) {
                    return;
                }
                // Failures are reported whatever the up-to-date state.
                ReportUtils.report(landmarkId, getSnapshotIdString(), "ar_downloadCloud_failed",
                        "下载");
                cb.onDownloadError(s, i, s1);
            }

            @Override
            public void onUnzipStart(String s) {
                if (landmark == null) {
                    return;
                }
                cb.onUnzipStart(s);
            }

            @Override
            public void onUnzipEnd(String s, String s1) {
                if (landmark == null) {
                    return;
                }
                // A null destination path from the unzip step means extraction failed, so it is
                // reported before the event is forwarded.
                if (s1 == null) {
                    ReportUtils.report(landmarkId, getSnapshotIdString(), "ar_Unzip_failed", "解压");
                }
                cb.onUnzipEnd(s, s1);
            }
        };
        final WeakReference<OnArInsightDataCallback<LandmarkData>> ref = new WeakReference<>(listener);
        task.setCallbacks(ref.get(), ref.get(), ref.get());
        task.fetchTasks(landmarkId);
        // The task is returned so the caller can keep a handle on the running fetch.
        return task;
    }

    /**
     * sync server time with backend service
     */
    public void syncServerTime() {
        final ArSdkConfig config = ArSdkConfig.getInstance();
        // Local time taken before the request; the server timestamp minus this gives the clock
        // offset.
        final long requestBegin = System.currentTimeMillis();
        GetTimestampRequest task = new GetTimestampRequest();
        task.execute(new ResponseCallback() {
            @Override
            public void onSuccess(RequestInfo taskInfo, Object result) {
                TimestampHolder timestamp = (TimestampHolder) result;
                // Despite its name this is a clock offset, added to the local clock before signing
                // later requests. For example, begin 1,000,000 and server 1,000,500 give 500, so a
                // signature made at local 2,000,000 uses 2,000,500. Request latency is counted
                // into the offset.
                long lastSyncTime = timestamp.getTimestamp() - requestBegin;
                config.setLastSyncTime(lastSyncTime);
                // A successful sync enables the config and a failed one disables it, so the flag
                // follows the latest sync attempt.
                config.setEnabled(true);
            }

            @Override
            public void onError(RequestInfo taskInfo, int code, String message) {
                config.setEnabled(false);
            }
        });
    }

    /**
     * authentication sdk using app key and app secret
     */
    public void authenticateAndSync() {
        // Config sync runs only after login succeeds, because it needs the token that login
        // stores. A login failure is only logged and no sync follows.
        authenticate(new BaseDataFetch.LoginCallback() {
            @Override
            public void onSuccess() {
                syncConfig();
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.error(TAG, "Authentication error: " + code + ">>" + message);
            }
        });
    }

    /**
     * Every fetcher gets the manager's context and the shared trackable map; the int selects the
     * fetcher kind (1, 2, 4, 12 or 13 in this class).
     */
    private BaseDataFetch createTask(final int fetchType) {
        return DataFetcherFactory.create(context, fetchType, getTaskMap());
    }

    private EzArLandmark convertLandmark(final LandmarkData src) {
        EzArLandmark tar = new EzArLandmark();
        tar.setLandmarkId(src.getLandmarkId());
        tar.setLandmarkName(src.getLandmarkName());
        tar.setPackageSize(src.getPackageSize());
        tar.setUpToDate(src.isUpToDate());
        tar.setCoverImageUrl(src.getCoverImageUrl());
        tar.setDisplayOrientation(src.getDisplayOrientation());
        tar.setDescription(src.getDescription());
        tar.setSnapshotId(src.getSnapshotId());
        tar.setUpdateTime(src.getUpdateTime());
        // The tag list is always non-null, empty when the source has no tags, so callers can
        // iterate without a null check.
        List<EzArLandmark.LandmarkTag> tmpList = new ArrayList<>();
        if (src.getTags() != null && src.getTags().size() > 0) {
            for (LandmarkData.TagInfo tag : src.getTags()) {
                EzArLandmark.LandmarkTag tmp = new EzArLandmark.LandmarkTag();
                tmp.setTagId(tag.getTagId());
                tmp.setName(tag.getName());
                tmpList.add(tmp);
            }
        }
        tar.setLandmarkTagList(tmpList);

        return tar;
    }

    private List<EzArLandmark> convertLandmarks(final List<LandmarkData> src) {
        // Returns null, not an empty list, for null or empty input. getLandmarks guards against
        // both before calling it.
        List<EzArLandmark> tar = null;
        if (src != null && src.size() > 0) {
            tar = new ArrayList<>();
            for (LandmarkData srcItr : src) {
                tar.add(convertLandmark(srcItr));
            }
        }
        return tar;
    }

    private EzArSubContentResult convertSubContent(final ContentData src) {
        EzArSubContentResult tar = new EzArSubContentResult();
        // The public content id is taken from describe(), not from a dedicated id getter.
        tar.setContentId(src.describe());
        tar.setContentName(src.getContentName());
        tar.setContentSize(src.getTotalSize());
        tar.setLocalResourcePath(src.getLocalResourcePath());
        // The public up-to-date flag is the source's verified state.
        tar.setUpToDate(src.isVerified());
        tar.setCoverImageUrl(src.getCoverImageUrl());
        tar.setContentOrientation(src.getContentOrientation());
        return tar;
    }

    private List<EzArSubContentResult> convertSubContents(final List<ContentData> src) {
        // Assumes a non-null list; an empty input yields an empty list.
        List<EzArSubContentResult> tar = new ArrayList<>();
        for (ContentData srcItr : src) {
            tar.add(convertSubContent(srcItr));
        }
        return tar;
    }

    private void authenticate(final BaseDataFetch.LoginCallback callback) {
        final ArSdkConfig config = ArSdkConfig.getInstance();
        final String appKey = config.getAppKey();
        final String appSe = config.getAppSecret();
        final String appId = context.getPackageName();
        // A missing app key is a setup error and throws rather than reporting through the
        // callback.
        if (TextUtils.isEmpty(appKey)) {
            throw new RuntimeException("app key not found, you must call NeArInsight init");
        }
        // When isAr0 is set, login is skipped entirely and the app secret is not required.
        if (config.isAr0()) {
            callback.onSuccess();
            return;
        }
        if (TextUtils.isEmpty(appSe)) {
            throw new RuntimeException("app secret not found, you must call NeArInsight init");
        }
        // An existing login is reused only when the stored version matches, a token exists and the
        // authorized flag is set; otherwise a new login request is sent.
        if (isAuthenticated(config)) {
            callback.onSuccess();
            return;
        }
        // Signs with local time plus the offset from syncServerTime, which is zero or stale if
        // that sync has not succeeded.
        final long lastSyncTime = System.currentTimeMillis() + config.getLastSyncTime();
        SignedRequest2 request = SignedRequest2.create(context, appKey, appSe, lastSyncTime, appId);
        LoginRequest task = new LoginRequest(request);
        task.execute(new ResponseCallback() {
            @Override
            public void onSuccess(RequestInfo taskInfo, Object result) {
                LoginResponse loginResponse = (LoginResponse) result;
                // The version string stored here must equal the one isAuthenticated checks.
                // Changing one without the other forces a fresh login on every call.
                config.setVersion("1.9.1");
                config.setToken(loginResponse.getToken());
                config.setCloudRequestTime(loginResponse.getCloudRequestTime());
                // Sets the flag that isAuthenticated reads, together with the version and token it
                // also checks.
                config.setAuthResult(true);
                callback.onSuccess();
            }

            @Override
            public void onError(RequestInfo taskInfo, int code, String message) {
                Logger.error(TAG, "login request is fail: code is " + code + " error msg is: " + message);
                callback.onFailure(code, message);
            }
        });
    }

    private boolean isAuthenticated(final ArSdkConfig config) {
        final String version = config.getVersion();
        // All three conditions must hold. Clearing the token alone forces a new login.
        return !TextUtils.isEmpty(version) && version.equals("1.9.1") && !TextUtils
                .isEmpty(config.getToken()) && config.isAuthorized();
    }

    private String getDataDirectory() {
        final String dir = ArSdkConfig.getInstance().getSaveGroup();
        // Always ends with a separator, which callers rely on when they append a content id. For
        // example, root "/r" and group "g" give "/r/g/".
        return FileUtils.getDataRoot(context) + File.separator + dir + File.separator;
    }

    private void syncConfig() {
        final ArSdkConfig config = ArSdkConfig.getInstance();
        // Uses the same clock-offset correction as the login signature.
        final long syncBegin = System.currentTimeMillis() + config.getLastSyncTime();
        SdkConfigRequest request = SdkConfigRequest.create(context, config.getAppKey(), config.getAppSecret(),
                config.getToken(), syncBegin);
        SyncConfigRequest task = new SyncConfigRequest(request);
        task.execute(new ResponseCallback() {
            @Override
            public void onSuccess(RequestInfo taskInfo, Object result) {
                ConfigResponse resp = (ConfigResponse) result;
                // A null response is ignored, leaving the previous server URL and report config in
                // place.
                if (resp == null) {
                    return;
                }
                ReportUtils.saveConfig(resp.getConfig());
                // Subsequent requests use the server URL from the config response.
                config.setServerUrl(resp.getServerUrl());

                // Loads the resource bundle at the returned path and version.
                ResourceLoader.getInstance().load(resp.getResourcePath(), resp.getResourceVersion(), context);
            }

            @Override
            public void onError(RequestInfo taskInfo, int code, String message) {
                Logger.error(TAG, "Sync Config error: " + code + ">>" + message);
            }
        });
    }

    /**
     * query cloud resource through a signed proxy request
     *
     * @param method     request method
     * @param uri        request uri
     * @param headers    request headers
     * @param body       request body
     * @param extensions request extensions
     * @param cb         response callback
     */
    public void queryCloudResource(String method, String uri, String headers, String body, String extensions,
                                   OnArInsightNetworkDataObtainCallback<ProxyResponse> cb) {
        if (cb == null) {
            // without a listener the response could not be delivered
            return;
        }
        // Corrects the local clock by the sync offset, as the login and config requests do.
        final long requestBegin = System.currentTimeMillis() + ArSdkConfig.getInstance().getLastSyncTime();
        // Signed with the app key, secret and the token stored at login. If authenticate has not
        // run, the token may be empty.
        SignedProxyRequest request = SignedProxyRequest.create(method, uri, headers, body, extensions,
                ArSdkConfig.getInstance().getAppKey(), ArSdkConfig.getInstance().getAppSecret(),
                ArSdkConfig.getInstance().getToken(), requestBegin);
        ProxyApiRequest task = new ProxyApiRequest(request);
        task.execute(new ResponseCallback() {
            @Override
            public void onSuccess(RequestInfo taskInfo, Object result) {
                ProxyResponse response = (ProxyResponse) result;
                cb.onNetworkDataSucc(response);
            }

            @Override
            public void onError(RequestInfo taskInfo, int code, String message) {
                cb.onNetworkDataError(code, message);
            }
        });
    }

    /**
     * check offline data pack based on specified id
     *
     * @param id content id or landmark id
     * @param cb callback with the check result
     */
    public void checkLocalDataStatus(String id, OnArInsightCheckLocalDataStatusCallback cb) {
        // The page fetcher performs the local status check; the callback is passed straight to it.
        PageFetcher pageFetcher = (PageFetcher) createTask(12);
        final WeakReference<OnArInsightCheckLocalDataStatusCallback> ref = new WeakReference<>(cb);
        pageFetcher.checkStatus(id, ref.get());
    }

    /**
     * Main-thread handler used only through post() in this class. It holds the manager weakly so
     * queued messages do not keep it alive.
     */
    private static class ManagerHandler extends Handler {
        private WeakReference<InsightArDataManager> manager;

        ManagerHandler(InsightArDataManager instance) {
            // Binding to the main looper makes posted callbacks run on the UI thread even when the
            // handler is built on another thread.
            super(Looper.getMainLooper());
            manager = new WeakReference<>(instance);
        }
    }
}
