/*
 * Keeps the objects gathered during one recognition pass: the latest engine state, the current
 * recognition result and a map of trackables keyed by content id. reset() empties all three so the
 * holder can be reused for the next pass.
 */
package com.netease.insightar.core.manager.datacontract;

import com.talvaro.ContentItem;
import com.talvaro.ContentData;
import com.talvaro.ContentList;

import java.util.HashMap;

/**
 * 保存一次AR识别过程中的所有引擎返回对象以及其他状态
 */

class ArSessionHolder {

    private ContentData engineState;
    private ArRecognitionResult recognitionResult;
    /**
     * 取最新的那个的
     */
    private HashMap<Long, ContentItem> trackables = new HashMap<>();

    protected void reset() {
        engineState = null;
        recognitionResult = null;
        // Clearing the map rather than replacing it keeps the instance that getTrackables handed
        // out earlier.
        trackables.clear();
    }

    void setEngineState(ContentData engineState) {
        this.engineState = engineState;
    }

    public void addTrackable(ContentItem trackable) {
        if (trackable != null) {
            trackables.put(trackable.getContentId(), trackable);
        }
    }

    void setRecognitionResult(ArRecognitionResult recognitionResult) {
        this.recognitionResult = recognitionResult;
    }

    /**
     * A landmark found by query stands for the recognition: its package id is what the renderer
     * gets. Null clears the result.
     */
    void setRecognitionResult(ContentList.LandmarkData landmark) {
        if (landmark == null) {
            this.recognitionResult = null;
            return;
        }
        // Only the package id is copied, and every other field keeps its default.
        ArRecognitionResult result = new ArRecognitionResult();
        result.setSarPid(landmark.getSarPid());
        this.recognitionResult = result;
    }

    ArRecognitionResult getRecognitionResult() {
        return recognitionResult;
    }

    /**
     * Returns the live map, so changes made by the caller show up here.
     */
    public HashMap<Long, ContentItem> getTrackables() {
        return trackables;
    }


}
