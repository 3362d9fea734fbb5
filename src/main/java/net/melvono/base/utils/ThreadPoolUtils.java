/*
 * Holds one shared background executor. initThreadPool must be called before runOnSubThread does
 * anything; until then, submitted tasks are silently dropped.
 */
package net.melvono.base.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtils {

    private static ExecutorService executor;

    public static void initThreadPool() {
        if(executor == null) {
            // Three core threads, at most five, and five queued tasks, with extra idle threads
            // ending after 1000 ms. Once five threads are busy and the queue is full, the default
            // AbortPolicy makes execute throw RejectedExecutionException.
            executor = new ThreadPoolExecutor(3,
                    5,
                    1000,
                    TimeUnit.MILLISECONDS,
                    new ArrayBlockingQueue<Runnable>(5),
                    r -> {
                        Thread thread = new Thread(r);
                        thread.setName("sub-thread-" + thread.getId());
                        return thread;
                    });
        }
    }

    public static void runOnSubThread(Runnable runnable) {
        if(executor != null) {
            executor.execute(runnable);
        }
    }

}
