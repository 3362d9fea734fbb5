package com.mivabex.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The scheduler's handler for tasks taken off a queue without running (cancelled): their listeners
 * are told that they are done.
 */
class TtsClickListener extends Handler {
    private final TaskScheduler scheduler;

    TtsClickListener(TaskScheduler scheduler, Looper looper) {
        super(looper);
        this.scheduler = scheduler;
    }

    @Override
    public void handleMessage(Message msg) {
        Task task = (Task) msg.obj;
        task.notifyCompletion();
    }
}
