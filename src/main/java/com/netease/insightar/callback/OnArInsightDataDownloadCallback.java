package com.netease.insightar.callback;

/**
 * Progress of an AR content download, by content id.
 */
public interface OnArInsightDataDownloadCallback {
    void onDownloadStart(String id);

    void onDownloadResume(String id);

    void onDownloadPause(String id);

    void onDownloadProgress(String id, int progress);

    void onDownloadSucc(String id);

    void onDownloadError(String id, int errorCode, String msg);
}
