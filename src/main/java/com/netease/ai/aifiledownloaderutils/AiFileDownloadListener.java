package com.netease.ai.aifiledownloaderutils;

/**
 * Events of one download group (all files started under one tag).
 */
public interface AiFileDownloadListener {
    void progress(String tag, int percent);

    void paused(String tag);

    void cancel(String tag);

    void completed(String tag);

    void error(String tag, int code, String msg);
}
