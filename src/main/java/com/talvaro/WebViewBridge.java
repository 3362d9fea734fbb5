/*
 * Carries calls both ways between Java and a WebView page as JSON arrays. Events, requests and
 * answers going out become calls to window.nativebridge functions that run on the main thread. The
 * page calls handleCallback and handleInvocation through the interface object that setView
 * registers. Each request keeps its MethodStatusDispatcher in pending, under the dispatcher's
 * name, until unregister removes it. A page call is matched by reflection to a static
 * @BridgeMethod whose last parameter is a BridgeCallback, and that method answers through
 * sendCallback. Scripts that run while no view is set are dropped.
 */
package com.talvaro;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The native side of the web application: dispatches the page's calls to the @BridgeMethod
 * entries of the bridge classes its SdkModule hands in, sends events and native requests into the
 * page, and routes the page's answers to the waiting MethodStatusDispatcher.
 */
public class WebViewBridge {
    /**
     * Prefix of every outgoing script. The function name and its JSON arguments follow, e.g.
     * javascript:window.nativebridge.handleEvent(["WEBPLAYER_EVENT","ACTION"]);
     */
    private static final String JS_BRIDGE = "javascript:window.nativebridge.";

    /**
     * Process-wide instance, set through setInstance; it is null until then.
     */
    private static WebViewBridge instance;

    private final SdkModule config;
    private WebView view;
    /**
     * These flags are only stored and read back; this class does not check them.
     */
    private boolean loaded = false;
    private boolean started = false;
    /**
     * Requests waiting for the page's answer, under the dispatcher name. The map is locked on each
     * access because the page's interface calls arrive off the main thread.
     */
    private final Map<String, MethodStatusDispatcher> pending = new HashMap<>();

    public WebViewBridge(SdkModule config) {
        this.config = config;
    }

    public static WebViewBridge getInstance() {
        return instance;
    }

    public static void setInstance(WebViewBridge app) {
        instance = app;
    }

    public SdkModule getConfig() {
        return config;
    }

    public WebView getView() {
        return view;
    }

    /** The page's view; the page reaches this object as window.nativebridge's native side. */
    public void setView(WebView webView) {
        view = webView;
        if (webView != null) {
            // JavaScript must be enabled for evaluateJavascript and for the interface object to
            // work.
            webView.getSettings().setJavaScriptEnabled(true);
            // The page reaches this object as window.webviewbridge, and only its
            // @JavascriptInterface methods can be called.
            webView.addJavascriptInterface(this, "webviewbridge");
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isStarted() {
        return started;
    }

    /** Sends an event into the page. */
    public void dispatch(Enum category, Enum event, Object... params) {
        JSONArray args = new JSONArray();
        // The array holds the category name, the event name, then each parameter, e.g.
        // ["WEBPLAYER_EVENT","ACTION",3].
        args.put(category.name());
        args.put(event.name());
        for (Object p : params) {
            args.put(JSONObject.wrap(p));
        }
        send("handleEvent", args);
    }

    /** Asks the page to run className.methodName; its answer reaches callback through handleCallback. */
    public void request(String className, String methodName, Method callback, Object... params) {
        MethodStatusDispatcher dispatcher = new MethodStatusDispatcher(callback);
        // The dispatcher is registered before the script is sent, so an answer that arrives at
        // once still finds it.
        synchronized (pending) {
            pending.put(dispatcher.getName(), dispatcher);
        }
        JSONArray args = new JSONArray();
        args.put(className);
        args.put(methodName);
        JSONArray values = new JSONArray();
        for (Object p : params) {
            values.put(JSONObject.wrap(p));
        }
        args.put(values);
        // The dispatcher's name goes last, as the id the page sends back to handleCallback.
        args.put(dispatcher.getName());
        send("handleInvocation", args);
    }

    public void unregister(MethodStatusDispatcher dispatcher) {
        synchronized (pending) {
            pending.remove(dispatcher.getName());
        }
    }

    /** The page's answer to a request. */
    @JavascriptInterface
    public void handleCallback(String id, String status, String valuesJson) throws Exception {
        MethodStatusDispatcher dispatcher;
        synchronized (pending) {
            // The entry stays after the dispatch; only unregister removes it.
            dispatcher = pending.get(id);
        }
        if (dispatcher == null) {
            AppLogger.error("No callback " + id);
            return;
        }
        // A null values string is read as an empty list.
        JSONArray values = new JSONArray(valuesJson == null ? "[]" : valuesJson);
        Object[] args = new Object[values.length()];
        for (int i = 0; i < args.length; i++) {
            args[i] = values.get(i);
        }
        dispatcher.dispatch(status, args);
    }

    /**
     * A call from the page: finds the @BridgeMethod named methodName in className among the
     * module's bridge classes, whose parameters before the BridgeCallback take paramsJson's values, and
     * runs it. An unknown class or method, or values of other types, answer ERROR.
     */
    @JavascriptInterface
    public void handleInvocation(String className, String methodName, String paramsJson, String callbackId) {
        BridgeCallback callback = new BridgeCallback(callbackId);
        try {
            JSONArray params = new JSONArray(paramsJson == null ? "[]" : paramsJson);
            Class<?> target = null;
            // Full class names, package included, are compared as Class.getName gives them.
            for (Class<?> c : config.getBridgeClasses()) {
                if (c.getName().equals(className)) {
                    target = c;
                }
            }
            if (target == null) {
                callback.error(InvocationError.CLASS_NOT_EXPOSED, className);
                return;
            }
            for (Method m : target.getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                // A candidate must be public, because getMethods lists only public methods. It
                // must also be static, annotated and named methodName, and take one parameter more
                // than the page sent, the last being a BridgeCallback. For example, two page
                // values match m(int, String, BridgeCallback).
                if (!m.getName().equals(methodName) || !m.isAnnotationPresent(BridgeMethod.class)
                        || !Modifier.isStatic(m.getModifiers()) || types.length != params.length() + 1
                        || types[types.length - 1] != BridgeCallback.class) {
                    continue;
                }
                Object[] args = new Object[types.length];
                for (int i = 0; i < params.length(); i++) {
                    args[i] = convert(params.get(i), types[i]);
                }
                args[types.length - 1] = callback;
                // A null receiver works because only static methods pass the check. The method
                // answers through the callback it received.
                m.invoke(null, args);
                return;
            }
            // Reached when no method of that name matched the checks.
            callback.error(InvocationError.METHOD_NOT_FOUND, className, methodName);
        } catch (JSONException | IllegalArgumentException | ClassCastException e) {
            // Bad JSON, a value that convert rejects or a failed Number cast are all answered as
            // INVALID_PARAMETERS.
            callback.error(InvocationError.INVALID_PARAMETERS, methodName, e.getMessage());
        } catch (IllegalAccessException | InvocationTargetException e) {
            // When the bridge method itself throws, getCause gives that exception.
            callback.error(InvocationError.INVOCATION_FAILED, methodName, String.valueOf(e.getCause()));
        }
    }

    private static Object convert(Object value, Class<?> type) {
        // JSON null becomes Java null. If the parameter is primitive, invoke then throws
        // IllegalArgumentException.
        if (value == JSONObject.NULL) {
            return null;
        }
        if (type == Integer.class || type == int.class) {
            // Numbers are narrowed to the parameter type, so 3.7 sent for an int becomes 3.
            return ((Number) value).intValue();
        }
        if (type == Long.class || type == long.class) {
            return ((Number) value).longValue();
        }
        if (type == Double.class || type == double.class) {
            return ((Number) value).doubleValue();
        }
        // Any other type must already match what the JSON parser produced, such as String,
        // JSONObject or JSONArray.
        if (type.isInstance(value)) {
            return value;
        }
        throw new IllegalArgumentException(value + " is no " + type.getSimpleName());
    }

    /** Sends a BridgeCallback's answer into the page. */
    void sendCallback(String callbackId, ResultCode status, Object[] values) {
        // The page receives [callbackId, status name, values].
        JSONArray args = new JSONArray();
        args.put(callbackId);
        args.put(status.name());
        JSONArray list = new JSONArray();
        for (Object v : values) {
            list.put(JSONObject.wrap(v));
        }
        args.put(list);
        send("handleCallback", args);
    }

    private void send(final String function, final JSONArray args) {
        // The JSONArray's toString gives its JSON text, so the arguments are written in as a
        // JavaScript array literal.
        final String script = JS_BRIDGE + function + "(" + args + ");";
        AppLogger.debug(script);
        // evaluateJavascript must run on the main thread. view is read there, so a view cleared in
        // the meantime drops the script.
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.evaluateJavascript(script, null);
                }
            }
        });
    }

    public enum InvocationError {
        CLASS_NOT_EXPOSED,
        METHOD_NOT_FOUND,
        INVALID_PARAMETERS,
        INVOCATION_FAILED
    }
}
