/*
 * Full contract behind UnityBridge. It adds to the IUnity host operations a lifecycle (close,
 * initHandler), location and Bluetooth switch handling, permission requests and checks, recording,
 * per-frame and media hooks, and notify methods that relay events to the Unity side. The integer
 * codes are defined by the implementation: in UnityBridgeImpl, getPermissionAccess returns -1, 1
 * or 2 and the switch status methods return 0 or 1, with -1 for a missing Bluetooth adapter.
 */
package com.talvaro.oasisunityplugin.api.impl;

import android.os.Handler;

public interface IUnityPluginImpl extends IUnity {
    /**
     * Unity unload
     */
    void close();
    /**
     * 初始化unity Handler
     */
    void initHandler();
    /**
     * 定位开关
     */
    void requestLocationSwitch();
    void notifyLocationSwitchStatus();
    /**
     * 蓝牙开关
     */
    void requestBluetoothSwitch();
    void notifyBluetoothSwitchStatus();
    /**
     * 动态授权
     */
    void requestPermissionAccess(int type);
    /**
     * 权限及状态检测
     */
    int getPermissionAccess(int type);

    /**
     * In UnityBridgeImpl: -1 with no adapter, 0 when off, 1 when on.
     */
    int getBluetoothStatus();

    int getLocationSwitchStatus();


    void initRecorder(int width, int height, String subfix);

    /**
     * 录屏
     */
    void startRecording();

    void stopRecording();

    /**
     * unity生命周期每帧调用
     */
    void onDrawFrame(int frameIndex, long sysUsec);

    /**
     * 保存照片或视频
     */
    void saveMediaFile(String filepath, int type);

    /**
     * In UnityBridgeImpl this is null until initHandler has run.
     */
    Handler getHandler();
    /**
     * 结束导航
     */
    void notifyUnityEndNavigation();

    void notifyUnityReCloudLocation();

    /**
     * 过越时内通知UI
     */
    void notifyCrossStairArrive();

    /**
     * 快速反馈界面
     */
    void notifyUnityExitMainUi();

    /**
     * 开始录屏工具栏通知
     */
    void notifyUnityStartRecordVideo();

    /**
     * 结束录屏工具栏通知
     */
    void notifyUnityStopRecordVideo();

    /**
     * 拍照通知
     */
    void notifyUnityTakePhotoShot();

    /**
     * 定位层状态检测开始或功能异常
     */
    void notifyLocationRequestResult(int status, String message);

    /**
     * 资源回调
     */
    void initRes(String str);

    /**
     * 语音识别回调
     */
    void onAudioRecognitionResult(String json);

    /**
     * 开始导航
     * @param routeMode 路由模式
     * @param params 路线参数json string
     */
    void startNavigation(int routeMode, String params);
}
