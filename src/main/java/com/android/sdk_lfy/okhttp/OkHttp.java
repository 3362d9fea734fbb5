/*
 * Posts form-encoded parameters to MICRO_URL through one shared OkHttpClient. micro builds the
 * body and enqueues the call asynchronously. OkHttp runs its callbacks on a background thread, so
 * each outcome is posted to the main looper before the listener sees it. Network errors and
 * unsuccessful HTTP answers both end in onFailure.
 */
package com.android.sdk_lfy.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls to the micro-app server: a form post of the parameters ("love_url" names the service) to
 * MICRO_URL; the answer comes back on the main thread.
 */
public class OkHttp {

    /** the micro-app service; a setting ("lfy.micro.url") points it elsewhere */
    public static String MICRO_URL = System.getProperty("lfy.micro.url", "https://micro.example/api/micro");

    /**
     * Shared by all instances, so connections and threads are reused across calls.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Bound to the main looper, so an instance can be created on any thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface OnPostListener {
        void onSuccess(String data);

        void onFailure(String errorMsg);
    }

    public void micro(Map<String, String> params, final OnPostListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are sent as empty fields instead of being passed to the form builder.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request = new Request.Builder().url(MICRO_URL).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onFailure(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread because string() blocks; it is
                // read even when the status is unsuccessful.
                final String body = response.body() == null ? "" : response.body().string();
                final boolean ok = response.isSuccessful();
                main.post(() -> {
                    if (ok) {
                        listener.onSuccess(body);
                    } else {
                        // Only the status code is passed on, e.g. "HTTP 404"; the body is dropped.
                        listener.onFailure("HTTP " + response.code());
                    }
                });
            }
        });
    }
}
