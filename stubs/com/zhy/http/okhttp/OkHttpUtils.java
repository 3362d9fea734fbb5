/*
 * Stand-in for okhttputils (com.zhy:okhttputils, not served): a shared OkHttpClient and form POSTs
 * whose callbacks run on the main thread. Only what the project calls.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpClient client;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            synchronized (OkHttpUtils.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
        }
        return client;
    }

    public static void runOnMain(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
