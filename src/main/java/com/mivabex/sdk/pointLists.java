package com.mivabex.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The scheduler's main-thread handler: a task that ran is reported to its listeners and the next
 * queued task is started; a task that asks to be retried (message 3) is queued again.
 */
class pointLists extends Handler {
    private final TaskScheduler scheduler;

    pointLists(TaskScheduler scheduler, Looper looper) {
        super(looper);
        this.scheduler = scheduler;
    }

    @Override
    public void handleMessage(Message msg) {
        Task task = (Task) msg.obj;
        if (scheduler.currentTask == task) {
            scheduler.currentTask = null;
        }
        if (msg.what == 3) {
            scheduler.addTask(task);
        } else {
            task.notifyCompletion();
        }
        scheduler.startNextTask();
    }
}
