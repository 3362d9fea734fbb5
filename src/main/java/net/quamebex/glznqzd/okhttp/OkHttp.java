/*
 * Wraps RetrofitManager's GET, JSON POST and form POST calls behind one listener interface.
 * Callers put the target address in the parameter map under URL. Each request method takes the
 * address out and fails early with URL_ERROR if it is empty. For addresses under the new-ms-api
 * prefix it adds the client-id and tourist token headers, then rewrites the host through
 * serverUrl. Finally it subscribes an observer that turns any failure into one of two fixed
 * messages. Listener callbacks run inside doFailure and doSuccess, which log and swallow anything
 * the listener throws.
 */
package net.quamebex.glznqzd.okhttp;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import net.melvono.base.retrofit.OkHttpObserver;
import net.melvono.base.retrofit.RetrofitManager;
import net.melvono.base.utils.LogUtils;
import net.quamebex.glznqzd.manager.TouristManager;
import net.quamebex.glznqzd.utils.SystemUtils;

public class OkHttp {

    private static final String NET_ERROR = "网络不通畅，请检查网络！";
    private static final String SERVICE_ERROR = "无法请求服务器，请稍后再试！";

    private static final String URL_ERROR = "请求地址不能为空！";
    /**
     * This is the key under which callers place the request address in the parameter map. It is
     * removed before the map is sent, so it never reaches the server as a parameter.
     */
    public static final String URL = "gl_url";

    /**
     * 失败时调用的方法
     */
    private void doFailure(String result, final OnPostListener listener) {
        if (listener != null) {
            try {
                listener.onFailure(result);
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }
    }

    /**
     * 成功时调用的方法
     */
    private void doSuccess(String result, final OnPostListener listener) {
        if (listener != null) {
            try {
                listener.onSuccess(result);
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }
    }

    /**
     * The setting qzd.server (a system property, e.g. http://127.0.0.1:8080) sends every request
     * to that server instead of the host the caller named, keeping the path and query; the sub-app's
     * callers name about a dozen hosts of one back end.
     */
    static String serverUrl(String url) {
        String server = System.getProperty("qzd.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        return server + (path < 0 ? "/" : url.substring(path));
    }

    /**
     * 给请求的头部添加基本参数
     */
    private Map<String, String> getYsHeads(Map<String, String> mMainHead) {
        if (mMainHead == null) {
            mMainHead = new HashMap<>();
        }
        // The client-id is always overwritten. The tourist token is added only when the caller
        // left the token header empty, so a user token supplied by the caller takes precedence.
        // The caller's map is changed in place.
        mMainHead.put("client-id", "YOUR_CLIENT_ID");
        String token = TouristManager.getToken();
        if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(mMainHead.get("token"))) {
            mMainHead.put("token", token);
        }
        return mMainHead;
    }

    /**
     * get请求
     */
    public void getMap(Map<String, String> mMainHead, Map<String, String> mMainMap, final OnPostListener listener) {
        if (mMainHead == null) {
            mMainHead = new HashMap<>();
        }
        if (mMainMap == null) {
            mMainMap = new HashMap<>();
        }
        String url = mMainMap.get(URL);
        if (TextUtils.isEmpty(url)) {
            doFailure(URL_ERROR, listener);
            return;
        }
        // The prefix test uses the address before serverUrl rewrites it, so the headers are still
        // added when qzd.server points elsewhere.
        if (url.contains("https://api.example/new-ms-api/")) {
            mMainHead = getYsHeads(mMainHead);
        }
        // Removing the key changes the caller's map, so passing the same map to a second call
        // fails with URL_ERROR.
        mMainMap.remove(URL);
        RetrofitManager.getInstance().get(serverUrl(url), mMainHead, mMainMap).subscribe(new OkHttpObserver() {
            @Override
            public void onFailure(String msg) {
                // The observer's own message is discarded. Whether the network is connected at the
                // time of failure decides which fixed message the listener receives.
                if (!SystemUtils.isNetConnected()) {
                    doFailure(NET_ERROR, listener);
                } else {
                    doFailure(SERVICE_ERROR, listener);
                }
            }

            @Override
            public void onSuccess(String body) {
                doSuccess(body, listener);
            }
        });
    }

    /**
     * json请求，带参数
     */
    public void postJson(Map<String, String> mMainHead, Map<String, ?> mMainMap, final OnPostListener listener) {
        if (mMainMap == null) {
            mMainMap = new HashMap<>();
        }
        String url = (String) mMainMap.get(URL);
        if (TextUtils.isEmpty(url)) {
            doFailure(URL_ERROR, listener);
            return;
        }
        if (url.contains("https://api.example/new-ms-api/")) {
            mMainHead = getYsHeads(mMainHead);
        }
        mMainMap.remove(URL);
        // The unchecked cast lets a map with any value type be passed through as the JSON body.
        RetrofitManager.getInstance().postJson(serverUrl(url), mMainHead, (Map<String, Object>) mMainMap).subscribe(new OkHttpObserver() {
            @Override
            public void onFailure(String msg) {
                if (!SystemUtils.isNetConnected()) {
                    doFailure(NET_ERROR, listener);
                } else {
                    doFailure(SERVICE_ERROR, listener);
                }
            }

            @Override
            public void onSuccess(String body) {
                doSuccess(body, listener);
            }
        });
    }

    /**
     * post表单，带参数
     */
    public void postMap(Map<String, String> mMainHead, Map<String, String> mMainMap, final OnPostListener listener) {
        if (mMainHead == null) {
            mMainHead = new HashMap<>();
        }
        if (mMainMap == null) {
            mMainMap = new HashMap<>();
        }
        String url = mMainMap.get(URL);
        if (TextUtils.isEmpty(url)) {
            doFailure(URL_ERROR, listener);
            return;
        }
        if (url.contains("https://api.example/new-ms-api/")) {
            mMainHead = getYsHeads(mMainHead);
        }
        mMainMap.remove(URL);
        // The flow is the same as getMap, but the parameters are sent as a form body.
        RetrofitManager.getInstance().post(serverUrl(url), mMainHead, mMainMap).subscribe(new OkHttpObserver() {
            @Override
            public void onFailure(String msg) {
                if (!SystemUtils.isNetConnected()) {
                    doFailure(NET_ERROR, listener);
                } else {
                    doFailure(SERVICE_ERROR, listener);
                }
            }

            @Override
            public void onSuccess(String body) {
                doSuccess(body, listener);
            }
        });
    }

    /**
     * onFailure only ever receives URL_ERROR, NET_ERROR or SERVICE_ERROR, never the underlying
     * error text.
     */
    public interface OnPostListener {
        public void onSuccess(String body);

        public void onFailure(String msg);
    }

}
