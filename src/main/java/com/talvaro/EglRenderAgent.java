package com.talvaro;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The renderer's agent on the render thread. In the app it drives the scene engine's GL surface;
 * here the scene engine is absent (the AR scenes render in the Unity player), so the agent keeps
 * the render state the SDK hands it: surface size, camera set-up, the loaded scene and its models
 * and anchors, the AR tracking state and the last values the scene was told. Loading answers 0 for
 * a scene that was loaded and -1000000 (empty scene) when nothing is given.
 */
public class EglRenderAgent {
    private static final String TAG = "EglRenderAgent";
    static final int RESULT_OK = 0;
    static final int RESULT_EMPTY_SCENE = -1000000;

    private boolean initialized;
    private boolean paused;
    private int width;
    private int height;
    private int orientation;
    private int engineOption;
    private int[] camera;
    private String scenePath;
    private int sceneIndex;
    private final Set<String> models = new LinkedHashSet<>();
    private final Map<String, float[][]> anchors = new LinkedHashMap<>();
    private final Map<String, String> attributes = new HashMap<>();
    private final Map<String, String> sceneValues = new HashMap<>();
    private int arState;
    private int arReason;

    public void init(int width, int height, int orientation, String config, boolean async, int flag, int engineOption) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.engineOption = engineOption;
        this.initialized = true;
        Logger.info(TAG, "init " + width + "x" + height + " orientation " + orientation);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void resize(int width, int height, int orientation, int flag) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }

    public void configCamera(int width, int height, float fx, float fy, float cx, int textureType, float[] matrix,
                             int textureId) {
        camera = new int[]{width, height, textureType, textureId};
    }

    public int[] getCamera() {
        return camera;
    }

    public void updateArState(int sceneType, int state, int reason, float[] position, float[] rotation) {
        this.arState = state;
        this.arReason = reason;
    }

    public int getArState() {
        return arState;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void destroy() {
        initialized = false;
        scenePath = null;
        models.clear();
        anchors.clear();
    }

    public int loadScene(String sceneId, String path, String extra, int flag, HashMap<Long, ContentItem> contents) {
        scenePath = path;
        return TextUtils.isEmpty(path) ? RESULT_EMPTY_SCENE : RESULT_OK;
    }

    public int unloadScene(int sceneIndex) {
        if (scenePath == null) {
            return -1;
        }
        scenePath = null;
        return RESULT_OK;
    }

    public String getScenePath() {
        return scenePath;
    }

    public void setSceneIndex(int sceneIndex) {
        this.sceneIndex = sceneIndex;
    }

    public void setSceneId(String value) {
        sceneValues.put("sceneId", value);
    }

    public void setCloudPath(String value) {
        sceneValues.put("cloudPath", value);
    }

    public void setSceneName(String value) {
        sceneValues.put("sceneName", value);
    }

    public void setAssetPath(String value) {
        sceneValues.put("assetPath", value);
    }

    public void setSceneExtra(String value) {
        sceneValues.put("sceneExtra", value);
    }

    public void setLocation(String value) {
        sceneValues.put("location", value);
    }

    public void setCurrentLocation(String value) {
        sceneValues.put("currentLocation", value);
    }

    public void setNavigationInfo(String value) {
        sceneValues.put("navigation", value);
    }

    public void setPoiDestination(int alg, String destination) {
        sceneValues.put("destination", destination);
    }

    public void notifyNavigationEnd() {
        sceneValues.remove("navigation");
        sceneValues.remove("destination");
    }

    public String getSceneValue(String key) {
        return sceneValues.get(key);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setRenderOption(boolean enabled, int value) {
        attributes.put("renderOption", enabled + ":" + value);
    }

    public void handleArEvent(String type, String codeId, String sceneId, String responseText, int timestamp,
                              int ver, int countryVer) {
        sceneValues.put("arEvent", type + ":" + codeId);
    }

    public void addModel(String modelJson) {
        models.add(modelJson);
    }

    public void removeModels(String[] modelList) {
        for (String model : modelList) {
            models.remove(model);
        }
    }

    public void addAnchor(String id, int type, float[] position, float[] rotation, float[] scale) {
        anchors.put(id, new float[][]{position, rotation, scale});
    }

    public void updateAnchor(String id, int type, float[] position, float[] rotation, float[] scale) {
        if (anchors.containsKey(id)) {
            anchors.put(id, new float[][]{position, rotation, scale});
        }
    }

    public void removeAnchor(String id) {
        anchors.remove(id);
    }

    public boolean hasAnchor(String id) {
        return anchors.containsKey(id);
    }

    public void dispatchTouch(int x, int y, int actionType, long timeStamp, int pointerId) {
    }

    /** Scripts need the scene engine; nothing evaluates them here. */
    public String evaluate(String script) {
        return null;
    }

    public void runScript(String script) {
        sceneValues.put("lastScript", script);
    }

    public String handleRawData(byte[] rawData, long timestamp) {
        return null;
    }

    public void handleSceneData(int sceneIndex, String sceneJson, long timestamp) {
        sceneValues.put("sceneData", sceneJson);
    }

    public void sendData(String json, boolean release, String appVersion, long timestamp) {
        sceneValues.put("data", json);
    }

    public void notifyCloudPlaybackResult(String result) {
        sceneValues.put("cloudResult", result);
    }

    public void notifyPoiSceneResult(String result) {
        sceneValues.put("poiSceneResult", result);
    }

    public void notifySensorRequestResult(String result) {
        sceneValues.put("sensorResult", result);
    }

    public void notifyDownloadProgress(String url, float progress, String content) {
    }

    public void notifyDownloadSuccess(String url, String filePath, String msg) {
        sceneValues.put("download:" + url, filePath);
    }

    public void notifyDownloadError(String url, String errorData, String msg, String responseText) {
        sceneValues.remove("download:" + url);
    }

    public void notifyHttpResult(int type, String filePath, String data, String zipPath, long ts) {
        sceneValues.put("http:" + type, data);
    }
}
