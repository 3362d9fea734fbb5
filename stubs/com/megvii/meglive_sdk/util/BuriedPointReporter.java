// Stand-in for the face liveness SDK com.megvii.meglive_sdk (native, not served): only the members
// the project calls, written from its callers.
package com.megvii.meglive_sdk.util;

import com.megvii.meglive_sdk.bean.BuriedPointConfig;
import com.megvii.meglive_sdk.thread.TaskExecutor;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class BuriedPointReporter {
    public static TaskExecutor executor;

    /** posts one log line to the configured url */
    public static class UploadTask implements Runnable {
        private final String url;
        private final String log;
        private final String key;

        public UploadTask(BuriedPointConfig config, String url, String log, String key) {
            this.url = url;
            this.log = log;
            this.key = key;
        }

        @Override
        public void run() {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("key", key);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(log.getBytes(StandardCharsets.UTF_8));
                }
                c.getResponseCode();
                c.disconnect();
            } catch (Exception e) {
                LogUtil.log("buriedPoint", e.toString());
            }
        }
    }
}
