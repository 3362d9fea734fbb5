/*
 * Runs one task's transfer. It asks only for the missing part when some of the file is already on
 * disk, streams the body into the file while reporting progress, and stops after a read once pause
 * or cancel is called. Each state is saved in the task table before the listener is told.
 */
package com.netease.ai.aifiledownloaderutils;

import android.content.Context;

import com.talvaro.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP into its save folder, going on from the bytes already there (Range),
 * keeping its row in the task table and telling the manager its state and progress.
 */
class DownloadRunnable implements Runnable {
    private static final String TAG = "DownloadRunnable";

    private final Context context;
    private final DownloadTask task;
    private final TaskEventListener listener;
    private final ProgressInfo progress;
    /** 0 go on, else the state to stop in (paused or canceled). */
    private volatile int stopState;

    DownloadRunnable(Context context, DownloadTask task, TaskEventListener listener) {
        this.context = context.getApplicationContext();
        this.task = task;
        this.listener = listener;
        this.progress = new ProgressInfo(task.getDownloadTaskData().getTaskId());
    }

    /**
     * This only sets a volatile flag that the loop sees after its next read; the bytes already
     * written stay on disk for a later resume.
     */
    void pause() {
        stopState = DownloadTask.STATE_PAUSED;
    }

    void cancel() {
        stopState = DownloadTask.STATE_CANCELED;
    }

    private void report(int state) {
        DownloadTask.TaskRecord r = task.getDownloadTaskData();
        r.state = state;
        r.time = System.currentTimeMillis();
        TaskDatabase.getInstance(context).saveTask(r);
        listener.onStateChanged(task, state);
    }

    private void fail(int code, String msg) {
        DownloadTask.TaskRecord r = task.getDownloadTaskData();
        r.failedCode = code;
        r.failedMessage = msg;
        Logger.e(TAG, "download " + r.url + " failed: " + msg);
        report(DownloadTask.STATE_FAILED);
    }

    @Override
    public void run() {
        DownloadTask.TaskRecord r = task.getDownloadTaskData();
        File target = r.getTarget();
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            fail(HttpConstants.VALUE_ERROR, "cannot create " + dir);
            return;
        }
        // The bytes already on disk decide the Range header: a 4000-byte partial file sends
        // bytes=4000-.
        long have = target.isFile() ? target.length() : 0L;
        report(DownloadTask.STATE_DOWNLOADING);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(r.url).openConnection();
            conn.setConnectTimeout(HttpConstants.CONNECT_TIMEOUT);
            conn.setReadTimeout(HttpConstants.READ_TIMEOUT);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            // A 206 reply means the range was honoured, so the file is appended to; a plain 200
            // sends the whole body again, so have goes back to 0 and the file is overwritten.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                fail(code, "HTTP " + code);
                return;
            }
            if (!append) {
                have = 0;
            }
            long length = conn.getContentLengthLong();
            // The total is the bytes kept plus the bytes still coming: 4000 on disk and a
            // 6000-byte rest give 10000.
            long total = length >= 0 ? have + length : HttpConstants.VALUE_NONE;
            r.totalSize = total;
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(target, append)) {
                byte[] buf = new byte[HttpConstants.BUFFER_SIZE];
                int n;
                long done = have;
                while ((n = in.read(buf)) > 0) {
                    // The check comes after a read but before its write, so that buffer is dropped
                    // and transferredSize still matches the file.
                    if (stopState != 0) {
                        r.transferredSize = done;
                        report(stopState);
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    r.transferredSize = done;
                    // With no known total, done is passed as the total too, so the progress reads
                    // as full at each step.
                    progress.update(done, total > 0 ? total : done);
                    listener.onProgressChanged(task, progress);
                }
                // Once the body ends, the real byte count becomes the total, whatever the header
                // said.
                r.totalSize = done;
                progress.update(done, done);
            }
            report(DownloadTask.STATE_COMPLETED);
        } catch (IOException e) {
            // Any I/O error, a timeout included, fails the task with VALUE_ERROR and the
            // exception's text.
            fail(HttpConstants.VALUE_ERROR, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
