/*
 * Routes calls from page script to registered native handlers and sends their answers back. The
 * injected Bridge gets send() off the main thread and posts it to the main looper. dispatch then
 * looks up the handler and gives it a callback that evaluates script on the page. loadUrl with a
 * listener installs a WebViewClient that forwards the page's events to it.
 */
package net.quamebex.webview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.quamebex.webview.myinterface.BridgeHandler;
import net.quamebex.webview.myinterface.CallBackFunction;
import net.quamebex.webview.myinterface.LoadStateListener;

/**
 * A web view with a JS bridge: the page calls window.LfyBridge.send(handlerName, data, callbackId)
 * (the bridge script js/app.js wraps it); the handler registered under that name gets the data on
 * the main thread, and its answer goes back to window.lfyBridgeCallback(callbackId, data).
 */
public class BridgeWebView extends WebView {

    public static final String JS_OBJECT = "LfyBridge";

    /**
     * One handler per name; registering the same name again replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Page script sees this object as window.LfyBridge and can call only its
        // @JavascriptInterface methods.
        addJavascriptInterface(new Bridge(), JS_OBJECT);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** the page's call, as the bridge gets it */
    public void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            // An unknown name is dropped silently, so the page's callback never fires for it.
            return;
        }
        // Both values are JSON-quoted so that quotes or newlines cannot break the script; a null
        // answer is sent as "". For example, id 7 with answer ok runs
        // window.lfyBridgeCallback("7","ok") when that function exists.
        handler.handler(data, answer -> evaluateJavascript("window.lfyBridgeCallback && window.lfyBridgeCallback("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer == null ? "" : answer) + ")", null));
    }

    /** loads the url and reports its loading to the listener */
    public void loadUrl(String url, final LoadStateListener listener) {
        // Each call replaces any client set earlier, so only the latest listener receives events.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                listener.onStart(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                listener.onFinish(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return listener.onRedirect(request.getUrl().toString());
            }

            // Older system versions call this String overload instead of the request one; both go
            // to the same listener.
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return listener.onRedirect(url);
            }
        });
        loadUrl(url);
    }

    private class Bridge {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            // Posting moves dispatch, and with it the handler and evaluateJavascript, onto the
            // main thread.
            main.post(() -> dispatch(handlerName, data, callbackId));
        }
    }
}
