package com.talvaro.insight.comlibs.utils.thread;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the vendor util library's AsyncExecutor (com.talvaro.insight.comlibs, not served):
 * runs work off the main thread, on a shared pool or, per SerialTaskTag, one task at a time in
 * order.
 */
public final class AsyncExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final ExecutorService IO = Executors.newFixedThreadPool(2);
    private static final Map<SerialTaskTag, ExecutorService> SERIAL = new EnumMap<>(SerialTaskTag.class);

    private AsyncExecutor() {
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    /** io: the task does file or network work and goes to the small I/O pool. */
    public static void execute(Runnable task, boolean io) {
        (io ? IO : POOL).execute(task);
    }

    public static void executeSerial(Runnable task, SerialTaskTag tag) {
        ExecutorService queue;
        synchronized (SERIAL) {
            queue = SERIAL.get(tag);
            if (queue == null) {
                queue = Executors.newSingleThreadExecutor();
                SERIAL.put(tag, queue);
            }
        }
        queue.execute(task);
    }
}
