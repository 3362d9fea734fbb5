/*
 * Robolectric shadow that replaces the InsightARUnityPlayer methods it declares with bodies that
 * only append an entry to the static calls list, so tests can check which renderer calls were made
 * and in what order. Most entries are the bare method name. i3dDoStringNaive and
 * i3dSetThirdApiRequestResult also append their arguments, so their payload can be asserted. The
 * two methods that have a return value return null.
 */
package com.netease.insightar.engine;

import com.netease.insightar.view.InsightARUnityPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the 3D renderer's native side behind InsightARUnityPlayer, which can't run here: it
 * renders nothing, refuses the renderer's key registration (no licence is issued) and keeps the
 * names of the calls it got so tests can see what the renderer was told. Registered in
 * robolectric.properties.
 */
@Implements(InsightARUnityPlayer.class)
public class ShadowInsightARUnityPlayer {
    /**
     * A copy-on-write list lets tests iterate it while other threads may still append; it is
     * static and never cleared here, so a test must clear it or read only the newest entries.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    @Implementation
    protected void i3dSetArCodeInfo(String codeID, boolean isSurface, String options, String codeInfo) {
        calls.add("i3dSetArCodeInfo");
    }

    @Implementation
    protected void i3dSendHeartbeat(String sessionID) {
        calls.add("i3dSendHeartbeat");
    }

    @Implementation
    protected String i3dRegisterNative(String apiKey) {
        calls.add("i3dRegisterNative");
        // the engine checks the key against its licence: the stand-in knows none and refuses
        return null;
    }

    @Implementation
    protected void i3dNotifyNavigationEnd() {
        calls.add("i3dNotifyNavigationEnd");
    }

    @Implementation
    protected void i3dRestoreTcpContext(String host, String port) {
        calls.add("i3dRestoreTcpContext");
    }

    @Implementation
    protected void i3dNotifyCheckAndDownloadScene(String unityPackageName) {
        calls.add("i3dNotifyCheckAndDownloadScene");
    }

    @Implementation
    protected void i3dDoStringNaive(String naive) {
        // The argument follows a colon, so a test can split the entry at the first colon to get
        // the exact string that was sent.
        calls.add("i3dDoStringNaive:" + naive);
    }

    @Implementation
    protected void i3dSetCurrentLocation(String currentPos, long requestId) {
        calls.add("i3dSetCurrentLocation");
    }

    @Implementation
    protected void i3dSetNavigationDestination(String naviData) {
        calls.add("i3dSetNavigationDestination");
    }

    @Implementation
    protected void i3dSetNavigationPathData(String naviData) {
        calls.add("i3dSetNavigationPathData");
    }

    @Implementation
    protected void i3dSetThirdApiRequestResult(String apiUrl, String jsonBody, String listenId, long requestId) {
        // Fields are joined with | in the order url, body, listener id, request id; a | inside an
        // argument makes the entry ambiguous to split.
        calls.add("i3dSetThirdApiRequestResult:" + apiUrl + "|" + jsonBody + "|" + listenId + "|" + requestId);
    }

    @Implementation
    protected void i3dSetCloudPlaybackRequestResult(String cloudLocation) {
        calls.add("i3dSetCloudPlaybackRequestResult");
    }

    @Implementation
    protected void i3dSetRequestResult(String url, String profileId, String jsonBody, String listeners, long requestId) {
        calls.add("i3dSetRequestResult");
    }

    @Implementation
    protected void i3dSetSensorRequestResult(String sensorResult) {
        calls.add("i3dSetSensorRequestResult");
    }

    @Implementation
    protected void i3dSetTcpConnectStatus(int status, String info, long socketId) {
        calls.add("i3dSetTcpConnectStatus");
    }

    @Implementation
    protected String i3dSetTcpReceiveData(byte[] data, long dataLength) {
        calls.add("i3dSetTcpReceiveData");
        // Received data gets null as its reply whatever its length, and the bytes are not kept.
        return null;
    }

    @Implementation
    protected void i3dInitTcpContext(String host, String sessionId, String userIdInt, String token, int accessTypeInt, int puppetType, int timeout) {
        calls.add("i3dInitTcpContext");
    }

    @Implementation
    protected void i3dSetRendererDownloadProgress(String url, float percent, String taskKey) {
        calls.add("i3dSetRendererDownloadProgress");
    }

    @Implementation
    protected void i3dSetRendererDownloadComplete(String url, String filePath, String taskKey) {
        calls.add("i3dSetRendererDownloadComplete");
    }

    @Implementation
    protected void i3dSetRendererDownloadError(String url, String filePath, String taskKey, String errorMsg) {
        // Download progress, completion and errors are recorded by name only, so the URL and task
        // key cannot be checked from the list.
        calls.add("i3dSetRendererDownloadError");
    }
}
