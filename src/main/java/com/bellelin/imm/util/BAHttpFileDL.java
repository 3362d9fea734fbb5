package com.bellelin.imm.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP on a worker thread and reports progress, success or failure.
 */
public class BAHttpFileDL {

    public interface onFileDownloadListener {
        void onDownloading(int percent);

        void onDownloadOK(String filePath);

        void onDownloadFailed();
    }

    /** a download that can be stopped */
    public abstract static class CancelableFileDownload implements onFileDownloadListener {
        /** set true to stop the download (the partial file is deleted) */
        public volatile boolean isCancel;
    }

    private BAHttpFileDL() {
    }

    public static void downloadFile(String url, String filePath, onFileDownloadListener listener) {
        new Thread(() -> {
            File f = new File(filePath);
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(15000);
                c.setReadTimeout(15000);
                if (c.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + c.getResponseCode());
                }
                long total = c.getContentLengthLong();
                if (f.getParentFile() != null) {
                    f.getParentFile().mkdirs();
                }
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(f)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    int last = -1;
                    while ((n = in.read(buf)) > 0) {
                        if (listener instanceof CancelableFileDownload && ((CancelableFileDownload) listener).isCancel) {
                            throw new IOException("canceled");
                        }
                        out.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != last) {
                            last = percent;
                            listener.onDownloading(percent);
                        }
                    }
                }
                listener.onDownloadOK(f.getAbsolutePath());
            } catch (IOException e) {
                f.delete();
                listener.onDownloadFailed();
            }
        }, "BAHttpFileDL").start();
    }
}
