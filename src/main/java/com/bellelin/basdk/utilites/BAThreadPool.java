package com.bellelin.basdk.utilites;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's worker threads (file and database work off the main thread).
 */
public class BAThreadPool {

    private static BAThreadPool instance;
    private ExecutorService cached = Executors.newCachedThreadPool();

    private BAThreadPool() {
    }

    public static synchronized BAThreadPool getInstance() {
        if (instance == null) {
            instance = new BAThreadPool();
        }
        return instance;
    }

    public synchronized void addCachedThread(Runnable runnable) {
        cached.execute(runnable);
    }

    /** stops the running work (on logout) and starts a fresh pool */
    public synchronized void reset() {
        cached.shutdownNow();
        cached = Executors.newCachedThreadPool();
    }
}
