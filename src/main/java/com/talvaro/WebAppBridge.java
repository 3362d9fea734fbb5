/*
 * Static entry points that the web application calls through the bridge to toggle debug mode, set
 * log levels, write logs, signal initialization, fetch app state and enable the SDK. Every method
 * finishes by calling complete on the supplied callback. If an earlier step throws, the web side
 * never receives completion.
 */
package com.talvaro;

import java.util.Date;

/**
 * Static bridge methods called by the web application.
 */
public class WebAppBridge {
    @BridgeMethod
    public static void setDebugFlag(Boolean enable, BridgeCallback callback) {
        ConfigFlags.setDebugEnabled(enable);
        callback.complete();
    }

    @BridgeMethod
    public static void getDebugFlag(BridgeCallback callback) {
        boolean isDebug = ConfigFlags.isDebugEnabled();
        callback.complete(isDebug);
    }

    @BridgeMethod
    public static void setLogLevel(String type, int newLevel, BridgeCallback callback) {
        EventBusProvider.getInstance().setLogLevel(type, newLevel);
        callback.complete();
    }


    @BridgeMethod
    public static void logInfo(String message, BridgeCallback callback) {
        AppLogger.info(message);
        callback.complete();
    }

    @BridgeMethod
    public static void logWarn(String message, BridgeCallback callback) {
        AppLogger.warn(message);
        callback.complete();
    }

    @BridgeMethod
    public static void initialize(BridgeCallback callback) {
        // Order matters here: the initialized flag and the bridge's started state are set before
        // the event bus starts, and the callback completes last.
        AppLogger.debug("Web Application initialized at " + new Date().getTime());

        ConfigFlags.setInitialized(true);
        WebViewBridge.getInstance().setStarted(true);

        EventBusProvider.getInstance().start();

        callback.complete();
    }

    @BridgeMethod
    public static void logDebug(String message, BridgeCallback callback) {
        AppLogger.debug(message);
        callback.complete();
    }

    @BridgeMethod
    public static void getAppState(BridgeCallback callback) {
        // Marks the bridge as loaded, then returns the app state.
        AppLogger.debug("Web Application loaded at " + new Date().getTime());

        WebViewBridge.getInstance().setLoaded(true);
        // The 14 values are positional, so the web side must read them in exactly this order.
        // Adding or reordering an argument shifts every value after it.
        callback.complete(
                AppContextHolder.getAppId(),
                ConfigFlags.isLogEnabled(),
                AppContextHolder.getChannel(),
                AppContextHolder.getPlatform(),
                ConfigFlags.getLogLevel(),
                ConfigFlags.getLogDir(),
                AppContextHolder.isForeground(),
                WebViewBridge.getInstance().getConfig().getAppKey(),
                WebViewBridge.getInstance().getConfig().getAppSecret(),
                WebViewBridge.getInstance().getConfig().getUserId(),
                WebViewBridge.getInstance().getConfig().getToken(),
                ConfigFlags.getSessionStartTime(),
                ConfigFlags.isTrackingEnabled(),
                ConfigFlags.isCrashReportEnabled()
        );
    }

    @BridgeMethod
    public static void logError(String message, BridgeCallback callback) {
        AppLogger.error(message);
        callback.complete();
    }

    @BridgeMethod
    public static void enableSdk(BridgeCallback callback) {
        // The enabled flag is set before SdkBootstrap.start runs with the bridge's current config.
        ConfigFlags.setSdkEnabled(true);
        SdkBootstrap.start(WebViewBridge.getInstance().getConfig());
        callback.complete();
    }
}
