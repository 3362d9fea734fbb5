/*
 * Replaces UnityBridgeImpl's native notifications under Robolectric. Each @Implementation method
 * adds one string to the shared calls list instead of reaching the plugin. Methods whose values
 * tests check add those values after the name: the resource path, the permission and its result,
 * the recognition JSON, and the route mode with its params. The other methods add only the name.
 * Nothing here clears the list, so tests clear it before the step they check.
 */
package com.netease.insightar.engine;

import com.talvaro.oasisunityplugin.api.impl.UnityBridgeImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Unity player's native plugin that UnityBridgeImpl notifies, which can't run
 * here: it keeps the notifications it got (name and values) so tests can see what Unity was told.
 * Registered in robolectric.properties.
 */
@Implements(UnityBridgeImpl.class)
public class ShadowUnityBridgeImpl {
    /**
     * Static, so every instance and every test in the JVM writes to this one list. The
     * copy-on-write list lets entries added on another thread be read by the test without locking.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    @Implementation
    protected void onBluetoothSwitchStatus(int status) {
        // The status is dropped, so a test can see that the call came but not what value it
        // carried.
        calls.add("onBluetoothSwitchStatus");
    }

    @Implementation
    protected void onInitResourceCallback(String resPath) {
        calls.add("onInitResourceCallback:" + resPath);
    }

    @Implementation
    protected void onClose() {
        calls.add("onClose");
    }

    @Implementation
    protected void onLocationSwitchStatus(int status) {
        calls.add("onLocationSwitchStatus");
    }

    @Implementation
    protected void onCrossStairArrive() {
        calls.add("onCrossStairArrive");
    }

    @Implementation
    protected void onExitMainUi() {
        calls.add("onExitMainUi");
    }

    @Implementation
    protected void onStartRecordVideo() {
        calls.add("onStartRecordVideo");
    }

    @Implementation
    protected void onStopRecordVideo() {
        calls.add("onStopRecordVideo");
    }

    @Implementation
    protected void onTakePhotoShot() {
        calls.add("onTakePhotoShot");
    }

    @Implementation
    protected void onCloudLocationRequestResult(int status, String message) {
        calls.add("onCloudLocationRequestResult");
    }

    @Implementation
    protected void onReCloudLocation() {
        calls.add("onReCloudLocation");
    }

    @Implementation
    protected void setLogLevel(int level) {
        calls.add("setLogLevel");
    }

    @Implementation
    protected void setPermissionResult(int permission, int result) {
        // Permission 2 with result 0 is kept as setPermissionResult:2=0.
        calls.add("setPermissionResult:" + permission + "=" + result);
    }

    @Implementation
    protected void onEndNavigation() {
        calls.add("onEndNavigation");
    }

    @Implementation
    protected void onAudioRecognitionResultCallback(String json) {
        // A null JSON string is kept as the text null, which is what the speech test looks for.
        calls.add("onAudioRecognitionResultCallback:" + json);
    }

    @Implementation
    protected void onStartNavigation(int routeMode, String params) {
        calls.add("onStartNavigation:" + routeMode + ":" + params);
    }
}
