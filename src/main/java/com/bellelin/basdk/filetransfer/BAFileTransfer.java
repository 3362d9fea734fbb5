/*
 * Builds the file-server URL for an attachment, opens an HTTP connection with fixed timeouts and
 * copies a stream in 16 KB chunks. While copying it asks the Progress callback whether to stop and
 * reports the percentage whenever it changes.
 */
package com.bellelin.basdk.filetransfer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The IM file server's HTTP protocol: an attachment is PUT to and fetched from
 * {@code http://<fsHost>/files/<attachID>}.
 */
public final class BAFileTransfer {

    /** progress in percent */
    public interface Progress {
        void onProgress(int percent);

        boolean isStopped();
    }

    private BAFileTransfer() {
    }

    public static URL url(String fsHost, String attachID) throws IOException {
        return new URL("http://" + fsHost + "/files/" + attachID);
    }

    public static void copy(InputStream in, OutputStream out, long total, Progress progress) throws IOException {
        byte[] buf = new byte[16384];
        long done = 0;
        int n;
        int last = -1;
        // The loop ends when read returns -1 or 0.
        while ((n = in.read(buf)) > 0) {
            // The stop check runs after each read and throws IOException, so the caller's failure
            // handling runs.
            if (progress.isStopped()) {
                throw new IOException("stopped");
            }
            out.write(buf, 0, n);
            done += n;
            // For example, total 200000 with done 16384 gives 8. An unknown or zero total always
            // reports 0.
            int percent = total > 0 ? (int) (done * 100 / total) : 0;
            if (percent != last) {
                last = percent;
                progress.onProgress(percent);
            }
        }
    }

    public static HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // Connecting may take 15 seconds, and each read may block for 30 seconds.
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        return c;
    }
}
