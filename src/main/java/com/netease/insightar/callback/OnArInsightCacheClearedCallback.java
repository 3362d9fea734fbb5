package com.netease.insightar.callback;

/**
 * 清理缓存结束的回调
 */
public interface OnArInsightCacheClearedCallback {
        /**
         * 当清理缓存结束的时候
         * @param isAllSuccess 是否文件都删除了
         */
        void onCacheCleared(boolean isAllSuccess);
}
