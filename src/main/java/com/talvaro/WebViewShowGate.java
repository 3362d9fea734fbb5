/*
 * Shows a web view through WebViewBridge and blocks the caller until the bridge calls back a with
 * ResultCode.OK or ObserverRegistry's timeout passes. showAndWait returns true only when
 * signalled. It is synchronized, so one call at a time owns showSignal.
 */
package com.talvaro;

import android.os.ConditionVariable;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class WebViewShowGate {

    private static volatile ConditionVariable showSignal = null;

    // Looked up by name through reflection in showAndWait.
    public static void a(ResultCode code) {
        ConditionVariable signal = showSignal;
        // Any other code leaves the signal closed, so the caller waits out the timeout.
        if (signal != null && code.equals(ResultCode.OK)) signal.open();
    }

    public static synchronized boolean showAndWait(String url, JSONObject params) throws NoSuchMethodException {
        Method callback = WebViewShowGate.class.getMethod("a", ResultCode.class);
        showSignal = new ConditionVariable();
        WebViewBridge.getInstance().request("webview", "show", callback, url, params);
        boolean ok = showSignal.block(ObserverRegistry.getTimeout());
        showSignal = null;
        return ok;
    }
}
