package com.talvaro;

import android.content.Context;

/**
 * Content prepared ahead of a show: it is set up with the app context when the SDK libraries
 * start, and its downloads go through the shared file downloader (AiDownloadManager).
 */
public final class PreloadQueue {
    private static final PreloadQueue INSTANCE = new PreloadQueue();

    private Context context;

    private PreloadQueue() {
    }

    public static PreloadQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        CacheManager.getInstance().init(this.context);
    }

    public synchronized boolean isInitialized() {
        return context != null;
    }
}
