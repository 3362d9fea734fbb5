/*
 * Task listener that, once the watched task is done, calls its callback with a null task and
 * success true, whatever the task's outcome.
 */
package com.mivabex.sdk;

class NotifyTask extends RefCountedTask {
    final PageLoader owner;
    final AsyncTask2.Callback2 callback;

    NotifyTask(PageLoader paramPageLoader, AsyncTask2.Callback2 paramCallback2) {
        this.owner = paramPageLoader;
        this.callback = paramCallback2;
    }

    @Override
    public void onTaskDone(Task paramTask) {
        this.callback.onFinished(null, true);
    }
}
