/*
 * Sends form POST requests through OkHttpUtils and turns their results into OnPostListener
 * callbacks. Each request carries headers built fresh by getHeadMap: the app id, a timestamp, an
 * MD5 access token made from the app id, password and that timestamp, the stored user token, and
 * the SDK version. The postMap variants without a URL serialize the parameters to JSON, encrypt
 * them with Sm4CBCUtils, send them to MZTConstant.MAIN_IP and decrypt the reply. The variant with
 * a URL sends its parameters as they are and passes the reply through unchanged.
 */
package net.quamebex.android.mztapp.okhttp;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import mzt.com.elvishew.xlog.XLog;

import net.quamebex.android.mztapp.activity.MZTAuthorizeSDK;
import net.quamebex.android.mztapp.constant.CommonValues;
import net.quamebex.android.mztapp.constant.ErrorCode;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.MD5Utils;
import net.quamebex.android.mztapp.utils.Sm4CBCUtils;
import net.quamebex.android.mztapp.utils.SystemUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;

import okhttp3.Call;

public class MZTOkHttp {
    /**
     * Messages passed to onFailure: serviceError for timeouts and 404 responses, netError for
     * every other request error.
     */
    private String netError = "网络不通畅，请检查网络！";
    private String serviceError = "无法请求服务器，请稍后再试！";

    /**
     * Built per request, so the timestamp and the access token derived from it change with each
     * call.
     */
    private HashMap<String, String> getHeadMap() {
        String timestamp = getTimeStamp();
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("app_id", getAppId());
        // The token is the lowercase MD5 of the string from getAccessToken.
        headMap.put("access_token", MD5Utils.toMd5Lower(getAccessToken(timestamp)));
        headMap.put("time_stamp", timestamp);
        headMap.put("user_token", getUserToken());
        headMap.put("app_version", "sdk/" + SystemUtils.getVersionCode());
        // The version is sent twice, under a lowercase and an uppercase header name, each with a
        // matching prefix.
        headMap.put("APP_VERSION", "SDK/" + SystemUtils.getVersionCode());
        return headMap;
    }

    private String getAccessToken(String timeStamp) {
        // Joins labels and values in a fixed order: app_id and the id, then password and the
        // password, then time_stamp and the timestamp. Changing any label or the order changes the
        // resulting MD5 token.
        return "app_id" + getAppId() + "password" + getPassword() + "time_stamp" + timeStamp;
    }

    private String getTimeStamp() {
        // Current epoch milliseconds shifted by CommonValues.dtStamp, as a decimal string. The
        // same offset is applied to the timestamp inside the encrypted payload.
        return (System.currentTimeMillis() + CommonValues.dtStamp) + "";
    }

    private String getUserToken() {
        return UserInfoUtils.getUserToken(MZTAuthorizeSDK.getApplicationContext());
    }

    public void postMap(HashMap<String, Object> param, final OnPostListener listener) {
        postMap(true, param, listener);
    }

    /**
     * When goLogin is true, a decrypted reply reaches onSuccess only if
     * ErrorCode.canOperateContinue accepts it; otherwise the listener is never called for that
     * reply. When goLogin is false, every decrypted reply is passed on.
     */
    public void postMap(final boolean goLogin, HashMap<String, Object> param, final OnPostListener listener) {
        // A null map is replaced, so an empty parameter set is still serialized and encrypted.
        if (param == null) {
            param = new HashMap<>();
        }

        StringBuffer stringBuffer = new StringBuffer();
        // The plaintext is the JSON of the parameters, then '$', then the current shifted
        // millisecond time. This time is read separately from the header timestamp.
        stringBuffer.append(JsonUtils.jsonFromObject(param)).append("$").append((System.currentTimeMillis() + CommonValues.dtStamp));

        HashMap<String, String> sendParam = new HashMap<>();
        // The whole encrypted string goes in the single form field stoogesecret, so no parameter
        // is sent as a separate field.
        sendParam.put("stoogesecret", Sm4CBCUtils.encrypt(stringBuffer.toString()));

        PostFormBuilder builder = OkHttpUtils.post().headers(getHeadMap());
        builder.params(sendParam).url(MZTConstant.MAIN_IP).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                try {
                    if (listener != null) {
                        // Timeouts and errors whose message contains 404 are reported as server
                        // trouble. Anything else, including an error with a null message, counts
                        // as a network problem.
                        if (e instanceof SocketTimeoutException || (e.getMessage() != null && e.getMessage().contains("404"))) {
                            listener.onFailure(serviceError);
                        } else {
                            listener.onFailure(netError);
                        }
                    }
                } catch (Exception ex) {
                    XLog.e(ex.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Decryption runs before any check. If decryption or the listener throws, the
                    // exception is only logged and the caller gets no callback.
                    String result = Sm4CBCUtils.decrypt(response);
                    if (goLogin) {
                        if (ErrorCode.canOperateContinue(result)) {
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                } catch (Exception e) {
                    XLog.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Variant for an explicit URL. Parameters are posted as plain form fields with the same
     * headers, and the raw response string goes to onSuccess without decryption or any ErrorCode
     * check.
     */
    public void postMap(String url, HashMap<String, String> param, final OnPostListener listener) {
        if (param == null) {
            param = new HashMap<>();
        }
        PostFormBuilder builder = OkHttpUtils.post().headers(getHeadMap());
        builder.params(param).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                try {
                    if (listener != null) {
                        if (e instanceof SocketTimeoutException || (e.getMessage() != null && e.getMessage().contains("404"))) {
                            listener.onFailure(serviceError);
                        } else {
                            listener.onFailure(netError);
                        }
                    }
                } catch (Exception ex) {
                    XLog.e(ex.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } catch (Exception e) {
                    XLog.e(e.getMessage());
                }
            }
        });
    }

    public interface OnPostListener {
        void onFailure(String errorMsg);

        void onSuccess(String content);
    }

    private String getAppId() {
        return "YOUR_APP_ID";
    }

    private String getPassword() {
        return "YOUR_PASSWORD";
    }
}
