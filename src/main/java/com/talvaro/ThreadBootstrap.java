/*
 * Creates one shared single-thread executor on first start; later start calls keep it, and
 * getExecutor returns null until start has run.
 */
package com.talvaro;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Starts the SDK's background thread. */
public class ThreadBootstrap {
    private static ExecutorService executor;

    public static synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public static synchronized ExecutorService getExecutor() {
        return executor;
    }
}
