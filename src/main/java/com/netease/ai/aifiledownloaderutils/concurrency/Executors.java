/*
 * Makes PriorityExecutorService pools, clamping the thread count to at least one, so 0 or -2
 * become 1.
 */
package com.netease.ai.aifiledownloaderutils.concurrency;

/**
 * Makes the downloader's thread pools.
 */
public final class Executors {

    private Executors() {
    }

    public static PriorityExecutorService newPriorityFixedThreadPool(int threads) {
        return new PriorityExecutorService(Math.max(1, threads));
    }
}
