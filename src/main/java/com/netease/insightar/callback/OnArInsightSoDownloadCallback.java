package com.netease.insightar.callback;

/**
 * Progress of the AR engine's native library download.
 */
public interface OnArInsightSoDownloadCallback {
    void onLibDownloadComplete();

    void onLibDownloadError(int code, String msg);

    void onLibDownloading(int progress);
}
