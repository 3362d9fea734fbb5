/*
 * Repeatedly calls the client's notifyPendingUrl, sleeping intervalMillis (2000 ms by default)
 * between calls, for as long as running is true. start must come before run, or the loop exits at
 * once. stop ends it after the current sleep. An interrupt only cuts a sleep short.
 */
package com.talvaro;

public class PollingTask implements Runnable {
    private volatile boolean running = false;

    private long intervalMillis = 2000L;
    private int retryCount = 2;
    private TcpHttpClient callback;

    public PollingTask(TcpHttpClient client) {
        this.callback = client;
    }

    public void stop() {
        this.running = false;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setIntervalMillis(long duration) {
        this.intervalMillis = duration;
    }

    public void start() {
        this.running = true;
    }


    @Override
    public void run() {
        while (running) {
            callback.notifyPendingUrl();
            try {
                Thread.sleep(intervalMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
