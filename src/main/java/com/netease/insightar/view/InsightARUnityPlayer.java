/*
 * Bridges a native renderer and the Java host. Native methods are declared for the native side to
 * implement, while private methods under the callback and JNI mapping headings relay each renderer
 * request to the OnUnityInsightArRenderInnerCallback set through setCallback. Every relay checks
 * the callback first and returns a neutral default when none is set, so requests arriving before
 * setCallback or after release are dropped. initResource is the one method that builds data
 * itself: it packs scene and content settings into JSON and hands it to UnityBridge.
 */
package com.netease.insightar.view;

import android.text.TextUtils;

import com.talvaro.insight.comlibs.utils.ezgson.EzJson;
import com.talvaro.ArSdkConfig;
import com.talvaro.ContentItem;
import com.talvaro.DebugStateKey;
import com.talvaro.oasisunityplugin.api.UnityBridge;
import com.netease.insightar.ar.callback.OnUnityInsightArRenderInnerCallback;

import java.util.Map;

import org.json.JSONObject;

public class InsightARUnityPlayer {
    //-------------------------------------------------- native methods -----------------------------------------------
    public static int getVersion() {
        // Fixed interface version reported by this class.
        return 1;
    }

    /**
     * Native methods are bound at runtime from a loaded library; calling one before its library is
     * loaded throws UnsatisfiedLinkError.
     */
    public native void i3dSetArCodeInfo(String codeID, boolean isSurface, String options, String codeInfo);

    public native void i3dSendHeartbeat(String sessionID);

    public native String i3dRegisterNative(String apiKey);

    public native void i3dNotifyNavigationEnd();

    public native void i3dRestoreTcpContext(String host, String port);

    public native void i3dNotifyCheckAndDownloadScene(String unityPackageName);

    public native void i3dDoStringNaive(String naive);

    public native void i3dSetCurrentLocation(String currentPos, long requestId);

    public native void i3dSetNavigationDestination(String naviData);

    public native void i3dSetNavigationPathData(String naviData);

    public native void i3dSetThirdApiRequestResult(String apiUrl, String jsonBody, String listenId, long requestId);

    public native void i3dSetCloudPlaybackRequestResult(String cloudLocation);

    public native void i3dSetRequestResult(String url, String profileId, String jsonBody, String listeners, long requestId);

    public native void i3dSetSensorRequestResult(String sensorResult);

    public native void i3dSetTcpConnectStatus(int status, String info, long socketId);

    public native String i3dSetTcpReceiveData(byte[] data, long dataLength);

    public native void i3dInitTcpContext(String host, String sessionId, String userIdInt, String token, int accessTypeInt, int puppetType, int timeout);

    public native void i3dSetRendererDownloadProgress(String url, float percent, String taskKey);

    public native void i3dSetRendererDownloadComplete(String url, String filePath, String taskKey);

    public native void i3dSetRendererDownloadError(String url, String filePath, String taskKey, String errorMsg);

    private static final String TAG = "InsightARUnityPlayer";

    private OnUnityInsightArRenderInnerCallback callback;

    public InsightARUnityPlayer() {
    }

    public void setViewport(int left, int top, int right, int bottom) {

    }

    public void release() {
        // After release every relay below returns its default until setCallback is called again.
        callback = null;
    }

    //-------------------------------------------------- 流程控制 start-----------------------------------------------

    //设置回调
    public void setCallback(OnUnityInsightArRenderInnerCallback callbackIn) {
        // A null argument leaves the current callback in place; only release clears it.
        if (callbackIn == null) {
            return;
        }
        this.callback = callbackIn;
    }

    /**
     * Builds a JSON object and sends it to UnityBridge; returns 0 on every path, so the result
     * carries no status.
     */
    public int initResource(String cid, String mapFile, String sceneName, int loadMode, Map<Long, ContentItem> contentMap) {
        try {
            JSONObject root = new JSONObject();
            // The cid must parse as a long to look up content; a non-numeric cid throws
            // NumberFormatException, caught below, so nothing is sent. A null contentMap fails the
            // same way.
            if (!TextUtils.isEmpty(cid)) {
                root.put("cid", cid);

                ContentItem contentItem = contentMap.get(Long.parseLong(cid));
                if (contentItem != null) {
                    // The content item is serialised with EzJson and parsed back so it nests as a
                    // JSON object rather than a quoted string.
                    String data = EzJson.serialize(contentItem);
                    JSONObject dataJson = new JSONObject(data);
                    root.put("content", dataJson);
                }
            }
            root.put("localPath", mapFile);
            root.put("sceneName", sceneName);
            // loadMode is sent as a string, e.g. 1 becomes "1", while logoVisible stays a boolean.
            root.put("loadMode", String.valueOf(loadMode));
            root.put("logoVisible", ArSdkConfig.getInstance().isLogoShow());

            // With the all-state debug option on, every DebugStateKey that has a tag is added with
            // its current value, and the set is stored as a JSON string, not a nested object.
            if (ArSdkConfig.getInstance().getOption(DebugStateKey.KEY_DEBUG_ALL_STATE)) {
                JSONObject jsonBody = new JSONObject();
                for (DebugStateKey item : DebugStateKey.values()) {
                    if (item.getTag() != null) {
                        boolean isValid = ArSdkConfig.getInstance().getOption(item);
                        jsonBody.put(item.getTag(), isValid);
                    }
                }
                root.put("debug", jsonBody.toString());
            }

            // The check runs after the object is built, so a null scene name or map file skips the
            // send but still returns 0. Example: cid "42", mapFile "/maps/a", sceneName "Main",
            // loadMode 1, no debug, item 42 present gives
            // {"cid":"42","content":{...},"localPath":"/maps/a","sceneName":"Main","loadMode":"1","logoVisible":true}.
            if (sceneName == null || mapFile == null) {
                return 0;
            }
            UnityBridge.getInstance().initResourceCallback(root.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getStatus(int type) {
        return getStatusCode(type);
    }

    public int getStatusCode(int type) {
        return 0;
    }
    //-------------------------------------------------- 流程控制 end   -----------------------------------------------

    //-------------------------------------------------- 回调映射 start-----------------------------------------------

    private void on3DEventMessage(int type, int isSurface, int message, String content) {
        // Relays an event message; setAREvent also routes code 202 through here.
        if (callback != null) {
            callback.on3DEventMessage(type, isSurface, message, content);
        }
    }

    private String rendererQueryMapPoiList() {
        // String-returning relays give null without a callback, int and long ones give 0.
        if (callback == null) {
            return null;
        }
        return callback.queryPoiData();
    }


    private int rendererQueryArProductLocalState(String localPath, String productId) {
        if (callback == null) {
            return 0;
        }
        return callback.queryArProductLocalState(localPath, productId);
    }

    private void rendererStartDownload(String url, String filePath, String taskKey) {
        if (callback == null) {
            return;
        }
        callback.startRendererDownload(url, filePath, taskKey);
    }

    private void rendererNetworkRequest(String strUrl, String arg, String method, String headerArg, String bodyArg, long requestId) {
        if (callback == null) {
            return;
        }
        callback.startRendererRequest(strUrl, arg, method, headerArg, bodyArg, requestId);
    }

    private void rendererProcessSaveImage(String imgUrl, byte[] picData, int dataLength, int width, int height) {
        if (callback == null) {
            return;
        }
        callback.processSaveImage(imgUrl, picData, dataLength, width, height);
    }

    private void rendererSwitchCamera() {
        if (callback == null) {
            return;
        }
        callback.processSwitchCamera();
    }

    private void rendererThirdApiRequest(String api, String name, String cid, long requestId) {
        if (callback == null) {
            return;
        }

        // Forwards with null in the third and fifth positions; only api, name, cid and request id
        // come from the caller.
        callback.sharedArThirdApiRequest(api, name, null, cid, null, requestId);
    }

    private int rendererCheckNetworkAvailable() {
        if (callback == null) {
            return 0;
        }
        return callback.checkNetworkAvailable();
    }

    private void rendererGetSocketResult(long isSuccess, long socketId) {
        if (callback == null) {
            return;
        }
        callback.receiveSocketData(isSuccess, socketId);
    }

    private void rendererSendSocketMessage(long socketId, byte[] data, long len) {
        if (callback == null) {
            return;
        }
        callback.sendSocketMessage(socketId, data, len);
    }

    private long rendererCreateSocket(String serverIP, int port, long socketId) {
        if (callback == null) {
            return 0;
        }
        // Returns the callback's value, or 0 when no callback is set.
        return callback.createSocket(serverIP, port, socketId);
    }

    private void rendererDisconnectSocket(long socketId) {
        if (callback == null) {
            return;
        }
        callback.disconnectSocket(socketId);
    }

    private void rendererCancelDownload(String taskKey) {
        if (callback == null) {
            return;
        }
        callback.cancelDownload(taskKey);
    }

    private float[] iarGetLastHitTest(float x, float y, float z, float w) {
        if (callback == null) {
            // Without a callback the hit test yields three zeros, whatever the four inputs.
            return new float[]{0, 0, 0};
        }
        return callback.iarGetLastHitTest(x, y, z, w);
    }

    //-------------------------------------------------- 回调映射 end   -----------------------------------------------

    //-------------------------------------------------- JNI映射 start-----------------------------------------------

    private void setAREvent(int value) {
        // Checked first, so the 202 branch can call on3DEventMessage with the callback known to be
        // set.
        if (callback == null) {
            return;
        }
        int errorCode = 0;
        // Event codes map to callbacks: 201 reports render exception 2, 203 reports 3, 202 sends
        // 3D event message 101 with type and surface 0; any other value does nothing. E.g. 203
        // gives onRenderException(3, null).
        switch (value) {
            case 201:
                errorCode = 2;
                break;
            case 202:
                on3DEventMessage(0, 0, 101, null);
                break;
            case 203:
                errorCode = 3;
                break;
        }
        // errorCode stays 0 for 202 and unknown values, so only 201 and 203 raise an exception
        // callback.
        if (errorCode != 0) {
            callback.onRenderException(errorCode, null);
        }
    }

    private void initRecorder(int width, int height, String path) {
        if (callback == null) {
            return;
        }
        callback.initRecorder(width, height, path);
    }

    private void startRecord() {
        if (callback == null) {
            return;
        }
        callback.startRecord();
    }

    private void stopRecord() {
        if (callback == null) {
            return;
        }
        callback.stopRecord();
    }

    private void takePhoto(String path) {
        if (callback == null) {
            return;
        }
        // Photos go through the generic media call with the flag true.
        callback.takeMedia(path, true);
    }

    private void setPoiList(String poiList) {
        if (callback == null) {
            return;
        }
        // POI list, POI info and location arrive as strings and are passed on unparsed.
        callback.setPoiList(poiList);
    }

    private void setPoiInfoCallback(int poiId, String poiInfo) {
        if (callback == null) {
            return;
        }
        callback.setPoiInfoCallback(poiId, poiInfo);
    }

    private void setCurrentLocation(String location) {
        if (callback == null) {
            return;
        }
        callback.setCurrentLocation(location);
    }

    private void updateAlgTrackState(int preState, int curState) {
        if (callback == null) {
            return;
        }
        callback.updateAlgTrackState(preState, curState);
    }

    private void setUnityLoadingProgress(String sceneName, double progress,int modelType) {
        if (callback == null) {
            return;
        }
        // Progress and completion both pass scene name, progress and model type through unchanged.
        callback.setUnityLoadingProgress(sceneName, progress,modelType);
    }

    private void setUnityLoadingCompleted(String sceneName, double progress,int modelType) {
        if (callback == null) {
            return;
        }
        callback.setUnityLoadingCompleted(sceneName, progress,modelType);
    }

    private String getAppKey() {
        if (callback == null) {
            return null;
        }
        return callback.getAppKey();
    }

    private void startSensorUpdate(int sensorName) {
        if (callback == null) {
            return;
        }
        callback.startSensorUpdate(sensorName);
    }

    private void stopSensorUpdate(int sensorName) {
        if (callback == null) {
            return;
        }
        callback.stopSensorUpdate(sensorName);
    }

    private void requestSensorData(int sensorName) {
        if (callback == null) {
            return;
        }
        callback.requestSensorData(sensorName);
    }

    private void requestCloudLocation(double heading, String playbackPathName, String sessionName, String listenId) {
        if (callback == null) {
            return;
        }
        // Like the other relays, the request is dropped when no callback is set; heading and names
        // pass through unchanged.
        callback.requestCloudLocation(heading, playbackPathName, sessionName, listenId);
    }

//-------------------------------------------------- JNI映射 end-----------------------------------------------

}
