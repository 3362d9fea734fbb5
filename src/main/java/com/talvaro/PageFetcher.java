package com.talvaro;

import android.content.Context;
import android.util.SparseArray;

import com.netease.insightar.EzArCode;
import com.netease.insightar.ar.LocalizationRequest;
import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;
import com.talvaro.insight.comlibs.utils.thread.AsyncExecutor;
import com.talvaro.insight.comlibs.utils.thread.SerialTaskTag;
import com.talvaro.oasisunityplugin.utils.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Fetches one landmark (an AR place) by id and downloads its package: the landmark's details are
 * reported first (message 2, a LandmarkData), then its materials go through the content download
 * and unzip flow of ArDownloadManager, stored under the landmark id. It also asks the server for a
 * cloud localization, checks whether a landmark's package is on the device and clears it.
 */
public class PageFetcher extends ArDownloadManager {

    private static final String TAG = "PageFetcher";

    public PageFetcher(Context context, HashMap<Long, ContentItem> items) {
        super(context, items);
    }

    @Override
    public void fetchTasks(final String... ids) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            obtainMessageWithData(MSG_NETWORK_ERROR, new NetworkError(EzArCode.NO_NETWORK_ERROR, "无法连接网络，请检查网络设置后重试", null))
                    .sendToTarget();
            return;
        }
        login(new LoginCallback() {
            @Override
            public void onSuccess() {
                queryLandmark(ids[0]);
            }

            @Override
            public void onFailure(int code, String message) {
                obtainMessageWithData(MSG_NETWORK_ERROR, new NetworkError(code, message, null)).sendToTarget();
            }
        });
    }

    private void queryLandmark(final String landmarkId) {
        LandmarkerQueryRequest request = LandmarkerQueryRequest.create(context, ArConfig.getAppKey(),
                ArConfig.getAppSecret(), ArConfig.getAppId(), landmarkId, ArConfig.currentTimestamp());
        new LandmarkerQueryCall(request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(RequestInfo info, Object data) {
                ContentsResponse resp = (ContentsResponse) data;
                List<ContentList.LandmarkData> contents = resp == null ? null : resp.getContents();
                final ContentList.LandmarkData landmark =
                        contents == null || contents.isEmpty() ? null : contents.get(0);
                // What is stored of it is read on the db queue, after the saves queued before.
                AsyncExecutor.executeSerial(() -> onLandmark(landmark), SerialTaskTag.db);
            }

            @Override
            public void onError(RequestInfo info, int code, String msg) {
                obtainMessageWithData(MSG_NETWORK_ERROR, new NetworkError(code, msg, null)).sendToTarget();
            }
        });
    }

    private void onLandmark(ContentList.LandmarkData landmark) {
        ContentData stored = landmark == null ? null : findLocalRecord(landmark.getLandmarkId(), null);
        if (stored != null && landmark.getMaterials() != null) {
            SparseArray<MaterialInfo> info = new SparseArray<>();
            for (ContentItem.MediaResource m : landmark.getMaterials()) {
                info.put(m.getMediaType(), new MaterialInfo(FileUtils.getFileNameFromUrl(m.getUrl()), m.getMd5()));
            }
            // Up to date when its package is stored unpacked (kind 3) in its folder, with the
            // materials the server lists now.
            landmark.setCached(stored.isVirtual() && FileUtils.exists(stored.getLabel())
                    && allMaterialsMatch(stored.getMaterials(), info));
        }
        if (landmark != null) {
            // The SDK's task map holds the content of each landmark: the scene's show waits for
            // it and the renderer hands it to the scene.
            ContentList.ContentItem item = new ContentList.ContentItem();
            item.setContentId(landmark.getId());
            item.setContentName(landmark.getName());
            item.setDescription(landmark.getDescription());
            item.setTotalSize(landmark.getTotalSize());
            item.setUpdateTime(landmark.getUpdateTime());
            item.setOrientation(landmark.getOrientation());
            item.setSarPid(landmark.getSarPid());
            item.setCoverImageUrl(landmark.getCoverImageUrl());
            tasks.put(landmark.getId(), item);
        }
        obtainMessageWithData(MSG_NETWORK_SUCCESS, new NetworkSuccess(landmark, null)).sendToTarget();
        if (landmark == null || landmark.getMaterials() == null || landmark.getMaterials().isEmpty()
                || downloadCallback == null || unzipCallback == null) {
            return;
        }
        if (landmark.isUpToDate()) {
            // shown from the device, where its package was unpacked
            obtainMessageWithData(MSG_UNZIP_END, new UnzipMessage(stored.describe(), stored.getLabel(), null))
                    .sendToTarget();
            return;
        }
        final ContentData content = new ContentData();
        content.setId(landmark.getId());
        content.setContentName(landmark.getName());
        content.setTotalSize(landmark.getTotalSize());
        content.setUpdateTime(landmark.getUpdateTime());
        content.setMaterials(landmark.getMaterials());
        // The record goes to the content table and its materials, under the landmark id, to
        // the material table (on the db queue) before the files are fetched.
        setTaskState(content, true);
        for (ContentItem.MediaResource mat : landmark.getMaterials()) {
            ContentItem.MediaResource m = mat.copy();
            m.setItemId(content.getId());
            dispatchTask(ArConfig.getMaterialStore(), m, true);
        }
        startDownload(content);
    }

    /** Sends the engine's localization request (picture and feature data) to the SDK server. */
    public void fetchLocalization(LocalizationRequest request, ResponseCallback callback) {
        new LocalizationCall(request).execute(callback);
    }

    /** Removes the stored record of a landmark or content (its files are deleted by the caller). */
    public void clearLocal(String id) {
        removeLocal(id);
    }

    /** Whether the package of this id is stored and its files are on the device. */
    public void checkStatus(String id, OnArInsightCheckLocalDataStatusCallback callback) {
        checkLocalData(id, null, callback);
    }

    private static class LandmarkerQueryCall extends MeasuredRequest {
        LandmarkerQueryCall(LandmarkerQueryRequest request) {
            setRequestData(request);
        }

        @Override
        public String getPath() {
            return "/api/content/queryLandmarker";
        }

        @Override
        public Class getResponseClass() {
            return ContentsResponse.class;
        }
    }

    private static class LocalizationCall extends MeasuredRequest {
        private final LocalizationRequest request;

        LocalizationCall(LocalizationRequest request) {
            this.request = request;
        }

        @Override
        public String getPath() {
            return "/api/loc/cloudLocalize";
        }

        @Override
        public String getBody() {
            JSONObject body = new JSONObject();
            try {
                body.put("token", ArConfig.getAppId());
                body.put("jpg", request.jpgStr);
                body.put("proto", request.protoBufferStr);
            } catch (JSONException e) {
                Logger.error(TAG, "localization body: " + e.getMessage());
            }
            return body.toString();
        }

        @Override
        public Class getResponseClass() {
            return LocalizationResponse.class;
        }
    }
}
