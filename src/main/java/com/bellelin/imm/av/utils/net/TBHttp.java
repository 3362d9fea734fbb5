/*
 * Sends HTTP requests through one shared OkHttp client that is created on the first call and then
 * reused. The authenticated methods take their headers from TokenManager through getRequest and
 * queue the call asynchronously. They deliver results on the activity's UI thread, through an
 * OnPostListener or, for downloads, an OnFileDownloadListener. Failures become user-facing text in
 * getFailureMsg, and a 401 response also broadcasts a token-refresh intent. The download path
 * streams the response body into a file with saveFile before it reports that file.
 */
package com.bellelin.imm.av.utils.net;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bellelin.imm.open.TokenManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TBHttp {

    /**
     * Status values compared against response.code(); only CODE_SUCCESS counts as success, and
     * CODE_PAGE_NOT_FOUND selects SERVE_ERROR in getFailureMsg.
     */
    public final static int CODE_SUCCESS = 200;
    public final static int CODE_ACCESS_FAILURE = -200;
    public final static int CODE_PAGE_NOT_FOUND = 404;
    public final static int CODE_SERVER_ERROR = 503;
    /**
     * User-facing failure texts returned by getFailureMsg; they are mutable statics, so
     * reassigning one changes the message for every later failure.
     */
    public static String NETWORK_ERROR = "网络异常，请检查你的网络！";
    public static String SERVE_ERROR = "服务器异常，请稍后重试！";
    public static String TIME_OUT = "请求超时！";
    public static String UNKNOW_ERROR = "未知异常！";
    public static String TOKEN_OUT = "凭证已过期，请刷新获取";

    /**
     * Shared by every request method; null until _initHttpClient runs, which is why each public
     * request method calls that first.
     */
    private static OkHttpClient mHttpClient;

    public static SSLSocketFactory createSSLSocketFactory() {

        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }

    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(
                java.security.cert.X509Certificate[] arg0, String arg1)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(
                java.security.cert.X509Certificate[] arg0, String arg1)
                throws CertificateException {
        }

        @Override
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * Posts without the token headers and passes the caller's raw OkHttp callback to enqueue, so
     * that callback runs on OkHttp's worker thread and is responsible for the response.
     */
    public static void HttpRequestPost(String url, RequestBody body, final Callback callback) {
        _initHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(body).build();
        mHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Plain GET without token headers; as with HttpRequestPost, the callback runs on OkHttp's
     * thread, not the UI thread.
     */
    public static void HttpRequestGet(final Activity activity, String url, final Callback callback) {
        _initHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        mHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Creates the client on first use only, so all later requests share its connection pool and
     * settings.
     */
    private static void _initHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = _createHttpsClient();
        }
    }

    /**
     * A default builder, so requests get OkHttp's standard timeouts and the platform's TLS checks.
     */
    private static OkHttpClient _createHttpsClient() {
        // Uses the platform's default certificate and hostname verification
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        return builder.build();
    }

    /**
     * Result callbacks for the header-carrying requests, always invoked on the activity's UI
     * thread with the body text or a message from getFailureMsg.
     */
    public interface OnPostListener {
        void onSuccess(String json);

        void onFailure(String msg);
    }

    public interface OnFileDownloadListener {
        void onSuccess(File file);

        void onFailure(String msg);
    }

    /**
     * Authenticated POST whose response goes through onSuccess; on a transport failure the
     * listener hears nothing when activity is null, because the UI-thread hop needs the activity.
     */
    public static void HttpRequestPostWithHeader(final Activity activity, String url, RequestBody body,
                                                 final OnPostListener listener) {
        _initHttpClient();
        Log.e("request url", url);
        Request request = getRequest().url(url).post(body).build();

        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                onSuccess(activity, listener, response);
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> TBHttp.onFailure(listener, e));
                }
            }
        });
    }

    /**
     * Authenticated DELETE with the same response and failure routing as
     * HttpRequestPostWithHeader.
     */
    public static void HttpRequestDeleteWithHeader(final Activity activity, String url,
                                                   final OnPostListener listener) {
        _initHttpClient();
        Log.e("request url", url);
        Request request = getRequest().url(url).delete().build();

        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                onSuccess(activity, listener, response);
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> TBHttp.onFailure(listener, e));
                }
            }
        });
    }

    /**
     * Authenticated GET with the same response and failure routing as HttpRequestPostWithHeader.
     */
    public static void HttpRequestGetWithHeader(final Activity activity, String url,
                                                final OnPostListener listener) {
        _initHttpClient();
        Log.e("request url", url);
        Request request = getRequest().url(url).build();
        mHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                onSuccess(activity, listener, response);
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> TBHttp.onFailure(listener, e));
                }
            }
        });
    }

    /**
     * Authenticated download into destFileDir/destFileName; the file is written on OkHttp's worker
     * thread and only the listener calls move to the UI thread.
     */
    public static void HttpRequestDownloadWithHeader(final Activity activity, String url,
                                                     final String destFileDir, final String destFileName,
                                                     final OnFileDownloadListener listener) {
        _initHttpClient();
        Log.e("request url", url);
        Request request = getRequest().url(url).build();
        mHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Only HTTP 200 writes the file; any other status closes the response and
                    // reports a mapped message, e.g. 401 broadcasts the refresh intent and reports
                    // TOKEN_OUT.
                    if (response.code() == CODE_SUCCESS) {
                        File file = saveFile(destFileDir, destFileName, response);
                        if (activity != null) {
                            activity.runOnUiThread(() -> listener.onSuccess(file));
                        }
                    } else {
                        response.close();
                        if (activity != null) {
                            activity.runOnUiThread(() -> listener.onFailure(getFailureMsg(activity, response.code())));
                        }
                    }
                } catch (Exception e) {
                    // Errors from saveFile, such as a failed directory or write, are reported with
                    // the exception's own message.
                    if (activity != null) {
                        activity.runOnUiThread(() -> listener.onFailure(e.getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> listener.onFailure(getFailureMsg(e)));
                }
            }
        });
    }

    /**
     * Copies the body into the file in 2048-byte chunks and returns the file; the directory is
     * created if absent.
     */
    private static File saveFile(String dir, String name, Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;

        try {
            is = response.body().byteStream();
            response.body().contentLength();

            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            // A null or empty name falls back to the current time in milliseconds as the file
            // name.
            String fileName = TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name;
            File file = new File(dirFile, fileName);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            return file;
        } finally {
            // Runs in finally so the response and the file stream are released after a success or
            // a failed read or write; close errors are swallowed so they never replace the result
            // or the original exception.
            try {
                response.body().close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Builds the auth headers from the current TokenManager values on every call, so a refreshed
     * token is picked up by the next request.
     */
    private static Request.Builder getRequest() {
        String clientId = TokenManager.Companion.getInstance().getClientId();
        String accessToken = TokenManager.Companion.getInstance().getAccessToken();
        String refreshToken = TokenManager.Companion.getInstance().getRefreshToken();
        String tokenType = TokenManager.Companion.getInstance().getTokenType();
        String expiresIn = TokenManager.Companion.getInstance().getExpiresIn();
        // Joined with one space, e.g. token type "Bearer" and access token "abc" give "Bearer
        // abc".
        String value = tokenType + " " + accessToken;

        Request.Builder request = new Request.Builder()
                .addHeader("client_id", clientId)
                .addHeader("refresh-token", refreshToken)
                .addHeader("Authorization", value)
                .addHeader("expires_in", expiresIn);
        return request;
    }

    /**
     * The body is read before the status check, so error bodies are logged too; string() consumes
     * the body, so it is read only once. If listener or activity is null, the response is only closed.
     */
    private static void onSuccess(final Activity activity, final OnPostListener listener,
                                  final Response response) {
        if (listener != null && activity != null) {
            try {
                final String json = response.body().string();
                Log.e("TBHttp", json);
                // Only 200 reaches onSuccess; e.g. a 404 is reported as SERVE_ERROR and a 401 as
                // TOKEN_OUT after the refresh broadcast.
                if (response.code() == CODE_SUCCESS) {
                    activity.runOnUiThread(() -> listener.onSuccess(json));
                } else {
                    activity.runOnUiThread(() -> listener.onFailure(getFailureMsg(activity, response.code())));
                }
            } catch (Exception e) {
                // Any exception, such as a failed body read, is reported as UNKNOW_ERROR followed
                // by the exception's message.
                activity.runOnUiThread(() -> listener.onFailure(UNKNOW_ERROR + e.getMessage()));
            }
        } else {
            // Closing releases the connection, since nobody will consume the body.
            response.close();
        }
    }

    /**
     * Reached only through runOnUiThread, so listener code runs on the UI thread; a null listener
     * throws NullPointerException here.
     */
    private static void onFailure(OnPostListener listener, final Exception e) {
        listener.onFailure(getFailureMsg(e));
    }

    private static String getFailureMsg(Exception e) {
        return getFailureMsg(null, e, 0);
    }

    private static String getFailureMsg(Activity context, int code) {
        return getFailureMsg(context, null, code);
    }

    /**
     * An exception takes precedence over the status code: a timeout gives TIME_OUT and any other
     * exception gives its own message. Without an exception, a status needs a non-null context,
     * e.g. 503 falls to NETWORK_ERROR. With neither, the result is UNKNOW_ERROR.
     */
    private static String getFailureMsg(Activity context, Exception e, int code) {
        if (e != null) {
            if (e instanceof SocketTimeoutException) {
                return TIME_OUT;
            } else {
                return e.getMessage();
            }
        } else if (context != null) {
            if (code == CODE_PAGE_NOT_FOUND) {
                return SERVE_ERROR;
            } else if (code == 401) {
                // A side effect of building the message: each 401 sends this broadcast once from
                // the calling activity.
                context.sendBroadcast(new Intent("BroadFlagRefreshToken"));
                return TOKEN_OUT;
            } else {
                return NETWORK_ERROR;
            }
        } else {
            return UNKNOW_ERROR;
        }
    }

}
