package com.talvaro;

/**
 * Starts the SDK: runs the init step of each module that may start.
 */
public class SdkBootstrap {
    public static boolean start(SdkModule config) {
        boolean ok = true;
        for (BaseCallback module : config.getModules()) {
            if (module.canStart(config)) {
                ok &= module.initModules(config);
            }
        }
        AppLogger.info("SDK started: " + ok);
        return ok;
    }
}
