package com.netease.insightar.callback;

import com.netease.insightar.entity.EzArSupportStatus;

/**
 * 当测试目前设备的ar支持状态的时候，异步的回调函数
 */
public interface OnArInsightDeviceSupportCallback {
        /**
         * 当检测完成
         * @param status 表示的是当前的设备支持情况
         */
        void onIsDeviceArSupport(EzArSupportStatus status);

        /**
         * 当请求设备支持状态的时候错误处理
         *
         * @param errorCode
         * @param errorMsg
         */
        void onNetworkDataError(int errorCode, String errorMsg);
}
