/*
 * Fetches landmark lists from the server and reports the outcome as handler messages. fetchTasks
 * checks connectivity and logs in; then queryLandmarks builds one of three request kinds from the
 * string parameters and executes it. A non-empty reply goes to a serial background task, which
 * flags each landmark as cached or not by comparing its server materials with the locally stored
 * ones, then posts MSG_NETWORK_SUCCESS. Connectivity, login and request errors post
 * MSG_NETWORK_ERROR with a NetworkError.
 */
package com.talvaro;

import android.content.Context;
import android.util.SparseArray;

import com.netease.insightar.EzArCode;
import com.talvaro.insight.comlibs.utils.thread.AsyncExecutor;
import com.talvaro.insight.comlibs.utils.thread.SerialTaskTag;
import com.talvaro.oasisunityplugin.utils.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class LandmarkQueryTask extends BaseDataFetch {

    private static final String TAG = "x2";

    private LandmarkDataTable repository = ArConfig.getLandmarkDataTable();

    public LandmarkQueryTask(Context ctx, HashMap<Long, ContentItem> store) {
        super(ctx, store);
    }

    @Override
    public void fetchTasks(String... queryParams) {
        // Without a network the request is never sent, and the posted error carries
        // NO_NETWORK_ERROR.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            obtainMessageWithData(MSG_NETWORK_ERROR, new NetworkError(
                            EzArCode.NO_NETWORK_ERROR,
                            "\u5f53\u524d\u65e0\u7f51\u7edc\u8fde\u63a5",
                            null))
                    .sendToTarget();
            return;
        }

        // queryLandmarks runs only from the login success callback, so every request follows a
        // successful login.
        login(new LoginCallback() {
            @Override
            public void onSuccess() {
                queryLandmarks(queryParams);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                obtainMessageWithData(MSG_NETWORK_ERROR, new NetworkError(errCode, errMsg, null))
                        .sendToTarget();
            }
        });
    }

    // CG: Marks landmarks with cached flag based on local storage
    private void markCachedLandmarks(List<ContentList.LandmarkData> landmarks) {
        // With no landmark data table configured, every landmark's cached flag is left unchanged.
        if (ArConfig.getLandmarkDataTable() == null) {
            return;
        }

        for (ContentList.LandmarkData lm : landmarks) {
            // Local materials are looked up by the landmark id as a string, so id 42 is looked up
            // as "42".
            List<ContentItem.MediaResource> localMaterials = ArConfig.getMaterialStore().listByCid(String.valueOf(lm.getId()));
            boolean allCached;
            // No local materials means not cached. Local materials that pass matchCache mean
            // cached.
            if (localMaterials != null && localMaterials.size() > 0) {
                // Landmarks whose local materials don't match keep their current flag
                if (!matchCache(lm, localMaterials)) {
                    continue;
                }
                allCached = true;
            } else {
                allCached = false;
            }
            lm.setCached(allCached);
        }
    }

    private boolean matchCache(ContentList.LandmarkData lm, List<ContentItem.MediaResource> localMaterials) {
        // Without server material data nothing can match, so the caller leaves that landmark's
        // flag as it was.
        if (lm == null || lm.getMaterials() == null) {
            return false;
        }

        // CG: Build lookup of server-expected materials by media type
        SparseArray<MaterialInfo> serverMaterials = new SparseArray<>();
        // The lookup is keyed by media type, so when two server materials share a type, only the
        // later one is kept.
        for (ContentItem.MediaResource mat : lm.getMaterials()) {
            if (mat == null) {
                continue;
            }

            // Each entry pairs the file name taken from the material URL with its md5, for
            // allMaterialsDownloaded to check against the local list.
            String fileName = FileUtils.getFileNameFromUrl(mat.getUrl());
            serverMaterials.put(mat.getMediaType(), new MaterialInfo(fileName, mat.getMd5()));
        }

        // CG: Check if all expected materials exist locally
        return allMaterialsDownloaded(localMaterials, serverMaterials);
    }

    private void queryLandmarks(String... params) {
        MeasuredRequest query = buildQuery(params);

        // An unrecognised type in params[0] gives a null query; only a warning is logged and no
        // message is posted, so the receiver gets no reply.
        if (query == null) {
            Logger.warn(TAG, "Wrong params of query landmark list data");
            return;
        }

        query.execute(new ResponseCallback() {

            @Override
            public void onError(RequestInfo info, int code, String msg) {
                NetworkError error = new NetworkError(code, msg, null);
                obtainMessageWithData(MSG_NETWORK_ERROR, error).sendToTarget();
            }

            @Override
            public void onSuccess(RequestInfo info, Object data) {
                ContentsResponse resp = (ContentsResponse) data;

                // An empty or missing content list still counts as success and is posted with a
                // null payload.
                if (resp == null || resp.getContents() == null || resp.getContents().size() <= 0) {
                    obtainMessageWithData(MSG_NETWORK_SUCCESS, new NetworkSuccess(null, null))
                            .sendToTarget();
                    return;
                }

                // Cache marking runs on the serial executor under the db tag, one after another
                // with other tasks under that tag.
                AsyncExecutor.executeSerial(new CacheSaveTask(resp, LandmarkQueryTask.this),
                        SerialTaskTag.db);
            }
        });
    }

    private MeasuredRequest buildQuery(final String... params) {
        MeasuredRequest query = null;
        // ts is the local clock shifted by ArConfig's time offset; every request kind receives it.
        long ts = System.currentTimeMillis() + ArConfig.getTimeOffset();

        // params[0] picks the request kind and fixes how many entries must follow. "2" reads
        // params[1]. "3" reads params[1..3], with params[3] parsed as an int; for example
        // {"3","a","b","10"} gives a NearbyLandmarkQuery with 10. "1" reads params[1..5], with
        // params[3] parsed as an int and params[4] as a long. A short array throws
        // ArrayIndexOutOfBoundsException, and a bad number throws NumberFormatException.
        switch (params[0]) {
            case "2":
                LandmarkersByTagsRequest byTagsReq = LandmarkersByTagsRequest.create(
                        context,
                        ArConfig.getAppKey(),
                        ArConfig.getAppSecret(),
                        ArConfig.getAppId(),
                        params[1],
                        ts
                );

                query = new LandmarkQueryCall(byTagsReq, true);
                break;

            case "3":
                LandmarkNearbyRequest nearbyReq = LandmarkNearbyRequest.create(
                        context,
                        ArConfig.getAppKey(),
                        ArConfig.getAppSecret(),
                        ArConfig.getAppId(),
                        params[1],
                        params[2],
                        Integer.parseInt(params[3]),
                        ts
                );

                query = new NearbyLandmarkQuery(nearbyReq, true);
                break;

            case "1":
                LandmarkQueryRequest listReq = LandmarkQueryRequest.create(
                        context,
                        ArConfig.getAppKey(),
                        ArConfig.getAppSecret(),
                        ArConfig.getAppId(),
                        params[1],
                        params[2],
                        Integer.parseInt(params[3]),
                        Long.parseLong(params[4]),
                        params[5],
                        ts
                );

                query = new LandmarkListCall(listReq, true);
                break;
        }

        return query;
    }

    // CG: Async runnable that marks the cache state of the landmark list and posts the result
    private static class CacheSaveTask implements Runnable {
        private ContentsResponse result;
        /**
         * The weak reference lets the fetcher be collected while the job waits in the queue; if it
         * is gone, the result is dropped and no message is posted.
         */
        private WeakReference<LandmarkQueryTask> ref;

        CacheSaveTask(ContentsResponse res, LandmarkQueryTask task) {
            result = res;
            ref = new WeakReference<>(task);
        }

        @Override
        public void run() {
            LandmarkQueryTask task = ref.get();

            if (task == null) {
                return;
            }

            // The flags are set before posting, so the receiver sees the cached states already
            // filled in.
            task.markCachedLandmarks(result.getContents());
            task.obtainMessageWithData(MSG_NETWORK_SUCCESS, new NetworkSuccess(result, null))
                    .sendToTarget();
        }
    }

    /**
     * This fetcher does not parse materials: it returns null here, and the ready, state and
     * task-query hooks below do nothing.
     */
    @Override
    protected List<ContentItem.MediaResource> parseMaterials(String data) {
        return null;
    }

    @Override
    protected void setTaskReady(BaseRecord rec, boolean flag) {

    }

    @Override
    protected void setTaskState(BaseRecord rec, boolean flag) {

    }

    @Override
    protected void queryTask(String taskId, ResultCallback callback) {

    }
}
