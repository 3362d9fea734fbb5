/*
 * Holds two lazily built, process-wide executors: a bounded thread pool for background tasks and a
 * scheduled executor. Each getter uses double-checked locking on the class over a volatile field,
 * so one instance is built on first use from any thread and returned afterwards. The other getters
 * are aliases that return the same two objects.
 */
package app.ofd.freetext.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorUtil {

    public volatile static ThreadPoolExecutor threadPoolExecutor;
    public volatile static ScheduledExecutorService scheduledExecutor;

    /**
     * The pool has 8 core threads. Extra threads up to 16 start only when the 20-slot queue is
     * full, and they end after 10 idle seconds. With 16 threads busy and 20 tasks queued, a 37th
     * task goes to DiscardPolicy.
     */
    public static ThreadPoolExecutor getThreadPoolExecutor() {
        if (threadPoolExecutor == null) {
            synchronized (ExecutorUtil.class) {
                if (threadPoolExecutor == null) {
                    //            线程池
                    threadPoolExecutor = new ThreadPoolExecutor(
                            8,//初始核心线程数
                            16, //最大线程数量
                            10,//最大空闲时间
                            TimeUnit.SECONDS,//最大空闲时间单位
                            new ArrayBlockingQueue<Runnable>(20),// 等待队列
                            Executors.defaultThreadFactory(),// 线程工厂类--默认(默认)
                            new DiscardPolicy());
                }
            }
        }
        return threadPoolExecutor;
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            synchronized (ExecutorUtil.class) {
                if (scheduledExecutor == null) {
                    scheduledExecutor = Executors.newScheduledThreadPool(0);
                }
            }
        }
        return scheduledExecutor;
    }


    /** The shared pool for background work (the same pool under each name its callers use). */
    public static ThreadPoolExecutor getExecutor() {
        return getThreadPoolExecutor();
    }

    public static ThreadPoolExecutor getInstance() {
        return getThreadPoolExecutor();
    }

    public static ThreadPoolExecutor execute() {
        return getThreadPoolExecutor();
    }

    public static ScheduledExecutorService getScheduler() {
        return getScheduledExecutor();
    }

    /**
     * Rejected tasks are dropped without any exception reaching the submitter, so they never run.
     */
    public static class DiscardPolicy implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {

        }
    }
}
