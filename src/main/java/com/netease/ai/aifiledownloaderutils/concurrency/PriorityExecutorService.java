/*
 * Runs work on a fixed number of threads, queuing it in a PriorityBlockingQueue ordered by
 * Job.compareTo. Work must enter through submit(Runnable, int) so each queued item is a comparable
 * Job.
 */
package com.netease.ai.aifiledownloaderutils.concurrency;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A fixed pool whose waiting work runs highest priority first (then in the order it came).
 */
public class PriorityExecutorService extends ThreadPoolExecutor {
    private static final AtomicLong SEQ = new AtomicLong();

    private static final class Job implements Runnable, Comparable<Job> {
        final Runnable task;
        final int priority;
        /**
         * One static counter shared by all pools numbers the jobs, breaking priority ties by
         * arrival.
         */
        final long seq = SEQ.incrementAndGet();

        Job(Runnable task, int priority) {
            this.task = task;
            this.priority = priority;
        }

        @Override
        public void run() {
            task.run();
        }

        @Override
        public int compareTo(Job o) {
            // Reversed arguments put higher priority first: a job of 5 runs before one of 1; at
            // equal priority the lower sequence runs first.
            return priority != o.priority ? Integer.compare(o.priority, priority) : Long.compare(seq, o.seq);
        }
    }

    PriorityExecutorService(int threads) {
        super(threads, threads, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        // Core and maximum size are equal, so only this lets idle threads end after 30 seconds.
        allowCoreThreadTimeOut(true);
    }

    public void submit(Runnable task, int priority) {
        execute(new Job(task, priority));
    }
}
