package com.talvaro;

/** Sets the log level of the SDK's own log lines from the debug flag. */
public class LogBootstrap {
    public static void start() {
        EventBusProvider.getInstance().setLogLevel("sdk", ConfigFlags.isDebugEnabled() ? 3 : ConfigFlags.getLogLevel());
    }
}
