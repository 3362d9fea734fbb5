package com.netease.insightar.callback;

/**
 * 截图文件保存的回调
 */
public interface OnArInsightCaptureFileSavedCallback {
        /**
         * 通知客户端，捕捉产生的截图已经生成
         */
        void onCaptureFinish(String path);

        /**
         * 出现了错误，返回的是错误的消息
         */
        void onCaptureError(String message);
}
