// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a vendor jar no registry serves): the dictation engine. The licence
// stays in force: with no valid app id (none can be checked here) the recogniser answers its
// InitListener with error 10407 (invalid appid) and every dictation ends in that error.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    /** The SDK's code for an app id that its licence server does not accept. */
    public static final int ERROR_INVALID_APPID = 10407;

    private static SpeechRecognizer recognizer;
    private final Map<String, String> params = new HashMap<>();
    private boolean listening;

    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        recognizer = new SpeechRecognizer();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ERROR_INVALID_APPID));
        }
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(RecognizerListener listener) {
        listening = false;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onError(new SpeechError(ERROR_INVALID_APPID, "appid 无效")));
        }
        return ERROR_INVALID_APPID;
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
    }

    public boolean isListening() {
        return listening;
    }

    public boolean destroy() {
        recognizer = null;
        return true;
    }
}
