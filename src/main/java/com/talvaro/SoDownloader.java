package com.talvaro;

import android.content.Context;

import com.netease.insightar.callback.OnArInsightSoDownloadCallback;

/**
 * Makes the AR engine's native libraries available. The libraries ship with the app here
 * (nothing is fetched), so the downloader reports them ready once the engine's Java side is
 * present: init tells the controller it is ready, and a download request completes at once.
 * The state is kept in the SDK config (so state 1 = loaded, with its load time).
 */
public class SoDownloader {
    private static final String TAG = "SoDownloader";

    public interface Callback {
        void onReady();
    }

    private final Context context;
    private final ArSdkConfig config;
    private final Callback callback;
    private boolean ready;

    public SoDownloader(Context context, ArSdkConfig config, Callback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    public void init(boolean autoDownload) {
        Logger.info(TAG, "init autoDownload=" + autoDownload);
        markLoaded();
    }

    public void download(OnArInsightSoDownloadCallback downloadCallback) {
        markLoaded();
        if (downloadCallback != null) {
            downloadCallback.onLibDownloadComplete();
        }
    }

    private void markLoaded() {
        if (ready) {
            return;
        }
        ready = true;
        config.setSoState(1);
        config.setSoLoadTimestamp(System.currentTimeMillis());
        callback.onReady();
    }

    public boolean isReady() {
        return ready;
    }

    public void onCreate(Context ctx, boolean fromCache) {
    }

    public void onStart(Context ctx, boolean fromCache) {
    }

    public void onResume(Context ctx) {
    }
}
