/*
 * Base class for units of work run against a PageRenderer. Subclasses implement execute2 and set
 * state, which starts at 1; isReady is true only at 3. A single completion listener fires once
 * through notifyCompletion, while extra listeners collect in a list that transferListenersTo hands
 * on to another task.
 */
package com.mivabex.sdk;

import java.util.ArrayList;

abstract class Task {
    protected TaskListener completion = null;
    protected PageRenderer ctrl = null;
    protected int errorCode;
    protected int errorMode;
    protected ArrayList<TaskListener> listeners;
    protected int state;
    protected int lastError;

    protected boolean cancelled;
    /**
     * These defaults leave errorCode negative and errorMode at 2, so getResultCode returns 0 until
     * one of the setters changes them.
     */
    protected Task(PageRenderer paramPageRenderer, TaskListener paramTaskListener) {
        this.state = 1;
        this.errorMode = 2;
        this.errorCode = -1;
        this.cancelled = false;
        this.lastError = 0;
        this.ctrl = paramPageRenderer;
        this.completion = paramTaskListener;
    }

    /**
     * Queue of the task in the scheduler, 0..6 (6 is polled first, 4 holds the auto-scroll work).
     */
    protected int priority = 3;

    protected int getPriority() {
        return this.priority;
    }

    protected int getLastError() {
        return this.lastError;
    }

    /**
     * Returns the same field as getLastError, and neither call resets it.
     */
    protected int peekLastError() {
        return this.lastError;
    }

    protected boolean isCancelled() {
        return this.cancelled;
    }

    protected void onPrepare() {
    }

    /**
     * Clearing completion after the call makes it fire at most once; a second call, or a task
     * built with a null listener, does nothing.
     */
    protected void notifyCompletion() {
        if (this.completion != null)
            this.completion.onTaskDone(this);
        this.completion = null;
    }

    protected boolean isReady() {
        if (this.state == 3)
            return true;
        return false;
    }

    protected void setErrorCode(int paramInt) {
        this.errorCode = paramInt;
    }

    protected void setErrorMode(int paramInt) {
        this.errorMode = paramInt;
    }

    protected int getState() {
        return this.state;
    }

    /**
     * An errorCode of 0 or more wins. Otherwise errorMode picks the code: with errorCode -1, mode
     * 0 gives 19, mode 1 falls through the break to 10, and any other mode gives 0.
     */
    protected int getResultCode() {
        if (this.errorCode >= 0)
            return this.errorCode;
        switch (this.errorMode) {
            default:
                return 0;
            case 0:
                return 19;
            case 1:
                break;
        }
        return 10;
    }

    protected int getErrorMode() {
        return this.errorMode;
    }

    protected boolean isValid() {
        return true;
    }

    protected boolean shouldRetry() {
        return false;
    }

    protected void cancel() {
        this.cancelled = true;
    }

    protected void addListener(TaskListener paramTaskListener) {
        if (this.listeners == null)
            this.listeners = new ArrayList<>();
        this.listeners.add(paramTaskListener);
    }

    /**
     * Moves the listeners rather than copying them: each one is added to the target, then this
     * list is emptied. A task with no list leaves the target untouched.
     */
    protected void transferListenersTo(Task paramTask) {
        if (this.listeners != null) {
            for (TaskListener listener : this.listeners)
                paramTask.addListener(listener);
            this.listeners.clear();
        }
    }

    protected abstract void execute2();

    @Override
    public String toString() {
        return "Task";
    }

    protected static interface TaskListener {
        public void onTaskDone(Task param1Task);
    }
}
