/*
 * Runs tasks on its own single-thread executor. submit records the task, prepares it on the
 * calling thread and queues this runnable; run then executes the task and hands it back to the
 * scheduler.
 */
package com.mivabex.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class TaskRunner implements Runnable {

    private TaskScheduler listener;
    private Task currentTask;
    private ExecutorService executor;
    private int state;

    protected TaskRunner(TaskScheduler taskScheduler) {
        listener = taskScheduler;
        state = 1;
        executor = Executors.newSingleThreadExecutor();
    }

    protected int getState() {
        return state;
    }

    @Override
    public void run() {
        int priority;
        // Reads the task current when run starts and uses its priority as the thread priority, or
        // 10 when there is none.
        Task task = currentTask;
        if (task != null) {
            priority = task.getPriority();
        } else {
            priority = 10;
        }
        android.os.Process.setThreadPriority(priority);
        if (task != null) {
            if (!task.isCancelled() && task.getState() == 1) {
                task.execute2();
            }
            // The scheduler is notified even when the task was cancelled or was not in state 1.
            listener.dispatch(task,false);
        }

    }

    protected void submit(Task task) {
        currentTask = task;
        task.onPrepare();
        executor.execute(this);
    }
}
