/*
 * Holds seven per-priority task queues and runs at most one task at a time through a TaskRunner.
 * addTask queues a task and calls startNextTask, which polls the best queued task, removes it from
 * its queue and submits it. Cancelled or finished tasks are posted as messages to one of two
 * handlers, and both handlers run on the main looper. pause and resume switch whether new tasks
 * are accepted.
 */
package com.mivabex.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

class TaskScheduler {
    private Task pendingTask;
    private boolean enabled;
    Task currentTask;
    private TaskRunner dispatcher;
    private Handler workHandler;
    private Handler mainHandler;
    private TaskScheduler.ScrollStateProvider stateProvider;
    private ArrayList<ArrayList<Task>> priorityQueues;
    private ArrayList<Task> finishedTasks;

    /**
     * Queue 4 always goes first. When it is empty, queues are scanned from priority 6 down to 0.
     * For example, with tasks only in queues 2 and 5 the head of queue 5 is returned.
     */
    private Task pollNextTask() {
        // While auto-scrolling only queue 4 is served, and its task is marked with error code 10
        if (Constants.ST_FOR_AUTOSCROLL && this.stateProvider.isScrolling()) {
            ArrayList<Task> queue = this.priorityQueues.get(4);

            if (queue.size() > 0) {
                Task task = queue.get(0);
                task.setErrorCode(10);
                return task;
            }
        } else {
            if (this.priorityQueues.get(4) != null) {
                ArrayList<Task> queue = this.priorityQueues.get(4);
                if (queue.size() > 0) {
                    return queue.get(0);
                }
            }

            for (int priority = 6; priority >= 0; --priority) {
                ArrayList<Task> queue = this.priorityQueues.get(priority);
                if (queue.size() > 0) {
                    return queue.get(0);
                }
            }
        }

        return null;
    }

    protected void startNextTask() {
        // A new task starts only when currentTask is null, so a second call made while a task runs
        // queues nothing new.
        if (this.currentTask == null) {
            this.currentTask = this.pollNextTask();
            if (this.currentTask != null) {
                // The task is removed from its queue before submission, so pollNextTask will not
                // return it again.
                this.removeTask(this.currentTask);
                this.dispatcher.submit(this.currentTask);
            }

        }
    }

    protected void resume() {
        this.enabled = true;
    }

    protected boolean finishTask(Task task) {
        // Only a valid task that is still queued is cancelled and dispatched to the work handler.
        // The method returns true in every case.
        if (task.isValid() && this.removeTask(task)) {
            task.cancel();
            this.dispatch(task, true);
        }

        return true;
    }

    protected void pause() {
        this.enabled = false;
    }

    protected Task addTask(Task task) {
        // A task is rejected, with a null return, while paused or when the dispatcher state is 3
        // or 4. Its priority must be 0 to 6 to index a queue.
        if (this.enabled && this.dispatcher.getState() != 3 && this.dispatcher.getState() != 4) {
            this.priorityQueues.get(task.getPriority()).add(task);
            this.startNextTask();
            return task;
        } else {
            return null;
        }
    }

    private boolean removeTask(Task task) {
        ArrayList<Task> queue = this.priorityQueues.get(task.getPriority());
        return queue.remove(task);
    }

    protected ArrayList<Task> getQueue(int priority) {
        if (this.priorityQueues != null && this.priorityQueues.size() != 0) {
            ArrayList<Task> queue = this.priorityQueues.get(priority);
            if (queue != null) {
                return queue;
            }
        }

        return null;
    }

    protected void removeFinished(boolean flag) {
        // Valid tasks are collected in finishedTasks and removed after each queue's loop. Removing
        // them inside the for-each would throw ConcurrentModificationException.
        for (ArrayList<Task> queue : this.priorityQueues) {
            for (Task task : queue) {
                if (task.isValid()) {
                    task.cancel();
                    this.dispatch(task, true);
                    this.finishedTasks.add(task);
                }
            }

            queue.removeAll(this.finishedTasks);
            this.finishedTasks.clear();
        }

    }

    protected void dispatch(Task task, boolean useWorkHandler) {
        Message message = new Message();
        // A task that should retry is posted with what = 3, and any other task with what = 1.
        if (task.shouldRetry()) {
            message.what = 3;
        } else {
            message.what = 1;
        }

        message.obj = task;
        if (useWorkHandler) {
            this.workHandler.sendMessage(message);
        } else {
            this.mainHandler.sendMessage(message);
        }

    }

    protected TaskScheduler(TaskScheduler.ScrollStateProvider stateProvider) {
        this.stateProvider = stateProvider;
        this.dispatcher = new TaskRunner(this);
        this.enabled = true;
        this.currentTask = null;
        this.pendingTask = null;
        this.priorityQueues = new ArrayList<>();

        // One queue is created for each priority from 0 to 6, each with an initial capacity of 8.
        for (int priority = 0; priority < 7; ++priority) {
            this.priorityQueues.add(new ArrayList<>(8));
        }

        this.finishedTasks = new ArrayList<>(8);
        this.mainHandler = new pointLists(this, Looper.getMainLooper());
        // Both handlers use the main looper, so work-handler messages also run on the main thread.
        this.workHandler = new TtsClickListener(this, Looper.getMainLooper());
    }

    public interface ScrollStateProvider {
       boolean isScrolling();
    }

}
