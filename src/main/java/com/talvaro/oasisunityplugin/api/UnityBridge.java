/*
 * Singleton entry point between the Unity side and Android Java code. Its own comments split it
 * into C# calls (recording, audio, map UI, per-frame and media calls) and Java calls, and almost
 * every method delegates to an IUnityPluginImpl. iniContext must run first: it creates the
 * UnityBridgeImpl, stores the player and starts the orientation listener. Before that, any
 * delegating call throws NullPointerException because mPluginImpl is null. destroy only stops the
 * orientation listener, while close forwards to the implementation, which posts the close to the
 * Unity handler.
 */
package com.talvaro.oasisunityplugin.api;

import android.content.Context;
import android.os.Handler;

import com.talvaro.oasisunityplugin.api.impl.IUnityPluginImpl;
import com.talvaro.oasisunityplugin.api.impl.UnityBridgeImpl;
import com.talvaro.oasisunityplugin.callback.UploadFilesCallback;
import com.talvaro.oasisunityplugin.utils.OrientationUtil;
import com.netease.insightar.ar.callback.RequestPermissionCallback;
import com.netease.insightar.view.InsightARUnityPlayer;

/**
 * Unity 方法调用入口,接口分两类一类给java一类给C#
 */
public class UnityBridge {

    /**
     * Set by iniContext and handed back only by initHandler.
     */
    private InsightARUnityPlayer mInsightARPlayer;
    /**
     * Null until iniContext runs, and replaced on every later call to it.
     */
    private IUnityPluginImpl mPluginImpl;
    /**
     * Held here rather than in the implementation; while it is null, upload requests are dropped.
     */
    private UploadFilesCallback uploadFilesCallback;


    private UnityBridge() { }

    private static class UnityBridgeHolder {
        /**
         * The holder class is initialised on the first getInstance call, and class initialisation
         * makes creating the single instance thread-safe.
         */
        private static final UnityBridge instance = new UnityBridge();
    }

    public static UnityBridge getInstance() { return UnityBridgeHolder.instance; }

    /*
     * C#方法
     */

    /**
     * 视频录制
     */
    void startRecord() { mPluginImpl.startRecording(); }

    void stopRecord() { mPluginImpl.stopRecording(); }

    /**
     * 录音相关抽离
     */
    void activeAudioRecording() { mPluginImpl.startAudioRecord(); }

    void closeAudioRecording() { mPluginImpl.stopAudioRecord(); }

    void setAudioRecognitionKey(String accessKeyID, String accessKeySecret) {
        mPluginImpl.setAudioRecognitionKey(accessKeyID, accessKeySecret);
    }

    /**
     * 控制建筑地图UI的可视化
     */
    void setMapUiVisibility(int visibility) { mPluginImpl.setMapUiVisibility(visibility); }

    /**
     * 退出导航
     */
    void exitNavigation() { mPluginImpl.exitNavigation(); }

    /**
     * native 端每帧会调用
     */
    void onNewFrame(int frameIndex, long currentSystemTime) {
        // Forwards to an implementation whose onDrawFrame has an empty body.
        mPluginImpl.onDrawFrame(frameIndex, currentSystemTime);
    }

    /**
     * 存储视频和相片调用
     */
    void initRecorder(int width, int height, String path) {
        // Width and height are not passed on; the path goes to takeMedia with cropping turned off.
        mPluginImpl.takeMedia(path, false);
    }

    void saveMedia(String path, int type) { mPluginImpl.saveMediaFile(path, type); }


    /*
     * C#会回调具体方法
     */

    /**
     * 上传文件
     */
    void CommonDataRequest(String path, int type) {
        // Only the path is forwarded; type is ignored, and nothing happens when no upload callback
        // is set.
        if (uploadFilesCallback != null) { uploadFilesCallback.uploadFile(path); }

    }

    /*
     * java方法
     */
    public void setPermissionResult(String permission, int result) {
        ((UnityBridgeImpl) mPluginImpl).notifyPermissionResult(permission, result);
    }

    public void setBluetoothSwitchResult() {
        mPluginImpl.notifyBluetoothSwitchStatus();
    }

    public void setGpSwitchResult() {
        mPluginImpl.notifyLocationSwitchStatus();
    }

    private int getLocationSwitchStatus() {
        return mPluginImpl.getLocationSwitchStatus();
    }

    private int getBluetoothStatus() {
        return mPluginImpl.getBluetoothStatus();
    }

    private void requestLocationSwitch() {
        mPluginImpl.requestLocationSwitch();
    }

    private void requestBluetoothSwitch() {
        mPluginImpl.requestBluetoothSwitch();
    }

    public void requestPermissionAccess(int permissionType) {
        mPluginImpl.requestPermissionAccess(permissionType);
    }

    public int getPermissionAccess(int permissionType) {
        return mPluginImpl.getPermissionAccess(permissionType);
    }

    /**
     * 获取unity 端 Handler
     */
    public Handler getHandler() {
        // Returns null until the implementation's initHandler has run.
        return mPluginImpl.getHandler();
    }

    /**
     * 初始化unity
     */
    private InsightARUnityPlayer initHandler() {
        // The implementation creates its Handler on the calling thread, and the player stored by
        // iniContext is returned.
        mPluginImpl.initHandler();
        return mInsightARPlayer;
    }

    /**
     * Unity unload
     */
    public void close() {
        // The close request runs later on the Unity handler and is dropped if that handler does
        // not exist yet.
        mPluginImpl.close();
    }

    /**
     * unity生命周期调用
     */
    public void destroy() { OrientationUtil.getInstance().disableListener(); }

    /**
     * 初始化android端方法调用
     */

    public void iniContext(Context context, InsightARUnityPlayer player) {
        // A second call builds a new implementation, which discards the old handler, any parked
        // resource callback and any permission callback.
        mPluginImpl = new UnityBridgeImpl(context);
        mInsightARPlayer = player;
        OrientationUtil.getInstance().initOrientationEventListener(context);
        // The listener is enabled here and disabled only by destroy.
        OrientationUtil.getInstance().enableListener();
    }


    /**
     * 结束导航
     */
    public void endNavigation() {
        // This and the other notify methods below post to the Unity handler and are dropped
        // silently until initHandler has created it.
        mPluginImpl.notifyUnityEndNavigation();
    }

    /**
     * 视觉定位重定位
     */
    public void notifyUnityReCloudLocation() {
        mPluginImpl.notifyUnityReCloudLocation();
    }


    /**
     * 过越时内通知UI
     */
    public void notifyCrossStairArrive() {
        mPluginImpl.notifyCrossStairArrive();
    }

    /**
     * 快速反馈界面
     */
    public void notifyUnityExitMainUi() {
        mPluginImpl.notifyUnityExitMainUi();
    }

    /**
     * 开始录屏工具栏通知
     */
    public void notifyUnityStartRecordVideo() {
        mPluginImpl.notifyUnityStartRecordVideo();
    }

    /**
     * 结束录屏工具栏通知
     */
    public void notifyUnityStopRecordVideo() {
        mPluginImpl.notifyUnityStopRecordVideo();
    }

    /**
     * 拍照通知
     */
    public void notifyUnityTakePhotoShot() {
        mPluginImpl.notifyUnityTakePhotoShot();
    }

    /**
     * 定位层状态检测开始或功能异常
     */
    public void notifyLocationRequestResult(int status, String message) {
        // The status and message are passed through unchanged.
        mPluginImpl.notifyLocationRequestResult(status, message);
    }

    /**
     * 初始化资源回调
     */
    public void initResourceCallback(String jsonStr){mPluginImpl.initRes(jsonStr);}





    /**
     * 设置回调方法
     */
    public void setRequestPermissionCallback(RequestPermissionCallback unity) {
        ((UnityBridgeImpl) mPluginImpl).setRequestPermissionCallback(unity);
    }

    public void setUploadFilesCallback(UploadFilesCallback uploadFilesCallback) {
        // Replaces any earlier callback; passing null turns uploads off.
        this.uploadFilesCallback = uploadFilesCallback;
    }

    /**
     * 开始导航
     * @param routeMode 路由模式
     * @param params 路线参数json string
     */
    public void startNavigation(int routeMode, String params) {
        // Unlike initResourceCallback, this request is not held if it arrives before the handler
        // exists; it is lost.
        mPluginImpl.startNavigation(routeMode, params);
    }

}
