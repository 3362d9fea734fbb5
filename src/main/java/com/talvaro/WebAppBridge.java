package com.talvaro;

import java.util.Date;

/**
 * Static bridge methods called by the web application.
 */
public class WebAppBridge {
    @BridgeMethod
    public static void setDebugFlag(Boolean enable, Callback2 callback) {
        ConfigFlags.setDebugEnabled(enable);
        callback.complete();
    }

    @BridgeMethod
    public static void getDebugFlag(Callback2 callback) {
        boolean isDebug = ConfigFlags.isDebugEnabled();
        callback.complete(isDebug);
    }

    @BridgeMethod
    public static void setLogLevel(String type, int newLevel, Callback2 callback) {
        EventBusProvider.getInstance().setLogLevel(type, newLevel);
        callback.complete();
    }


    @BridgeMethod
    public static void logInfo(String message, Callback2 callback) {
        AppLogger.info(message);
        callback.complete();
    }

    @BridgeMethod
    public static void logWarn(String message, Callback2 callback) {
        AppLogger.warn(message);
        callback.complete();
    }

    @BridgeMethod
    public static void initialize(Callback2 callback) {
        AppLogger.debug("Web Application initialized at " + new Date().getTime());

        ConfigFlags.setInitialized(true);
        WebViewBridge.getInstance().setStarted(true);

        EventBusProvider.getInstance().start();

        callback.complete();
    }

    @BridgeMethod
    public static void logDebug(String message, Callback2 callback) {
        AppLogger.debug(message);
        callback.complete();
    }

    @BridgeMethod
    public static void getAppState(Callback2 callback) {
        AppLogger.debug("Web Application loaded at " + new Date().getTime());

        WebViewBridge.getInstance().setLoaded(true);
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
    public static void logError(String message, Callback2 callback) {
        AppLogger.error(message);
        callback.complete();
    }

    @BridgeMethod
    public static void enableSdk(Callback2 callback) {
        ConfigFlags.setSdkEnabled(true);
        SdkBootstrap.start(WebViewBridge.getInstance().getConfig());
        callback.complete();
    }
}
