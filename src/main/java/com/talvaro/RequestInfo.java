package com.talvaro;

import android.os.Handler;
import android.os.Looper;

import com.netease.ai.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One call to the AR SDK's server: its path (under ArSdkConfig's server url unless getUrl gives
 * another), method, body object and the type of the answer. execute() sends it off the main
 * thread and hands the answer to the callback on the main thread. The server answers
 * {"code":0,"msg":"...","data":{...}}: a code other than 0 is an error, data becomes the answer.
 */
public abstract class RequestInfo {
    public static final int ERROR_NETWORK = -100;
    public static final int ERROR_RESPONSE = -102;

    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final HashMap<String, Object> params = new HashMap<>();
    private Object requestData;

    public abstract String getPath();

    public String getUrl() {
        return null;
    }

    public String getMethod() {
        return "POST";
    }

    /** A body text of its own; null sends the request data as JSON. */
    public String getBody() {
        return null;
    }

    public int getTimeout() {
        return 0;
    }

    public int getPriority() {
        return 0;
    }

    public Class getResponseType() {
        return getResponseClass();
    }

    public Class getResponseClass() {
        return null;
    }

    public Object getRequestData() {
        return requestData;
    }

    public void setRequestData(Object requestData) {
        this.requestData = requestData;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public void execute(final ResponseCallback callback) {
        final String base = ArSdkConfig.getInstance().getServerUrl();
        NETWORK.execute(new Runnable() {
            @Override
            public void run() {
                deliver(HttpJsonRequest.send(RequestInfo.this, base), callback);
            }
        });
    }

    private void deliver(HttpJsonRequest.Reply reply, final ResponseCallback callback) {
        int code;
        String msg;
        Object answer = null;
        if (reply.error != null) {
            code = ERROR_NETWORK;
            msg = reply.error;
        } else {
            try {
                JSONObject json = new JSONObject(reply.body);
                code = json.optInt("code", ERROR_RESPONSE);
                msg = json.optString("msg", "");
                Object data = json.opt("data");
                Class type = getResponseType();
                if (code == 0 && type != null && data != null && data != JSONObject.NULL) {
                    answer = new Gson().fromJson(data.toString(), type);
                }
            } catch (Exception e) {
                code = ERROR_RESPONSE;
                msg = "bad response: " + e.getMessage();
            }
        }
        final int finalCode = code;
        final String finalMsg = msg;
        final Object finalAnswer = answer;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (finalCode == 0) {
                    callback.onSuccess(RequestInfo.this, finalAnswer);
                } else {
                    callback.onError(RequestInfo.this, finalCode, finalMsg);
                }
            }
        });
    }
}
