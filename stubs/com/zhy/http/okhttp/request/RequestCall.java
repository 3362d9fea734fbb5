/*
 * Stand-in for okhttputils' RequestCall: sends the form POST on OkHttp's dispatcher and reports
 * to the callback on the main thread. A non-2xx answer is an error whose message names the code,
 * as okhttputils reports it.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Call call;

    public RequestCall(String url, Map<String, String> headers, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.header(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        call = OkHttpUtils.getOkHttpClient().newCall(request.build());
    }

    /**
     * Every callback gets id 0 in this stub, while okhttputils hands on the id set with its
     * builder's id(), which is 0 when unset.
     */
    public void execute(final StringCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                OkHttpUtils.runOnMain(() -> callback.onError(c, e, 0));
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        final IOException e = new IOException("request failed , reponse's code is : " + response.code());
                        OkHttpUtils.runOnMain(() -> callback.onError(c, e, 0));
                        return;
                    }
                    final String body = response.body().string();
                    OkHttpUtils.runOnMain(() -> callback.onResponse(body, 0));
                } catch (final IOException e) {
                    OkHttpUtils.runOnMain(() -> callback.onError(c, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }
}
