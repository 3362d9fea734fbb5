/*
 * Downloads a file through RetrofitManager to a given directory and file name. Progress reaches
 * the listener through the handler, while success and failure are passed on directly from the
 * observer callbacks.
 */
package net.quamebex.glznqzd.okhttp;

import android.os.Handler;

import java.io.File;

import net.melvono.base.retrofit.DownloadObserver;
import net.melvono.base.retrofit.RetrofitManager;

public class Download {

    /**
     * A no-argument Handler binds to the looper of the thread that constructs this object, so
     * progress is delivered on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Starts at -1 so the first report, even 0, counts as new. It is shared by every download
     * started on the same instance.
     */
    private int currentProgress = -1;

    public void download(String pathUrl, String fileDir, String fileName, OnDownloadListener listener) {
        DownloadObserver observer = new DownloadObserver() {
            @Override
            public void onFailure(Throwable e) {
                if (listener != null) {
                    listener.onFailure(e.toString());
                }
            }

            @Override
            public void onProgress(long total, int progress) {
                // Repeated values are dropped and only even ones are posted: reports 0, 1, 1, 2, 3
                // reach the listener as 0 and 2. The runnable reads currentProgress when it runs,
                // not when it is posted.
                if (progress == currentProgress) {
                    return;
                }
                currentProgress = progress;
                if (listener != null && currentProgress % 2 == 0) {
                    Download.this.handler.post(() -> listener.onProgress(Download.this.currentProgress));
                }
            }

            @Override
            public void onSuccess(File file) {
                if (listener != null) {
                    listener.onSuccess(file);
                }
            }
        };

        // The address goes through OkHttp.serverUrl, so the qzd.server override also applies to
        // downloads.
        RetrofitManager.getInstance().download(OkHttp.serverUrl(pathUrl), fileDir, fileName, observer).subscribe(observer);
    }

    public interface OnDownloadListener {

        public void onSuccess(File file);

        public void onFailure(String msg);

        void onProgress(int progress);
    }
}
