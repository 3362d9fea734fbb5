/*
 * Stages a download reports: started, progress, end, stopped, error.
 */
package com.talvaro;

public enum DownloadState {
    DOWNLOAD_STARTED, DOWNLOAD_PROGRESS, DOWNLOAD_END, DOWNLOAD_STOPPED, DOWNLOAD_ERROR
}
