package com.netease.insightar.ar.callback;

/**
 * 加载进度的回调
 */
public interface OnArInsightUnityLoadingCallback {

    /**
     * 渲染引擎加载资源过程回调，报告加载的
     * @param num
     * @param total
     */
    void onUnityLoading(int num, int total);

    /**
     * 渲染引擎加载完成的时候的回调
     * @param result 加载的结果
     */
    void onUnityLoadingComplete(int result);
}
