package com.netease.ai.aifiledownloaderutils;

/**
 * State and progress of one file download.
 */
interface StateChangeListener {
    void onStateChanged(DownloadTask task, int state);

    void onProgressChanged(DownloadTask task, ProgressInfo progressInfo);
}
