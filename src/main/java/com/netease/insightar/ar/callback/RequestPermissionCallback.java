/*
 * Declares three requests a host implements to turn on GPS, turn on Bluetooth, or obtain a named
 * permission.
 */
package com.netease.insightar.ar.callback;

public interface RequestPermissionCallback {



    /**
     * 开启GPS开关
     */
    void requestOpenGpsSwitch();

    /**
     * 开启蓝牙开关
     */
    void requestBluetoothSwitch();

    /**
     * 请求对应的权限，在Android sdk中需要实现此类接口
     * @param permission
     */
    void requestPermissionAccess(String permission);
}
