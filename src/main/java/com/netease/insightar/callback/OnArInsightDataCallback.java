package com.netease.insightar.callback;

/**
 * 网络请求，处理异步回调
 */
public interface OnArInsightDataCallback<T> extends OnArInsightNetworkDataObtainCallback<T>,OnArInsightResourceDecompressCallback, OnArInsightDataDownloadCallback {
}
