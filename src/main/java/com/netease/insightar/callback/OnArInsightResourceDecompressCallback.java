package com.netease.insightar.callback;

/**
 * 资源解压缩的回调
 */
public interface OnArInsightResourceDecompressCallback {
        /**
         *当解压缩开始的时候
         */
        void onUnzipStart(String filePath);

        /**
         * 当解压缩结束的时候
         */
        void onUnzipEnd(String src, String target);
}
