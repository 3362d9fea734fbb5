/*
 * Holds a numeric task id, starting at -1, and the callback interface reporting a task's
 * completion.
 */
package com.mivabex.sdk;

class AsyncTask2 {

    public interface Callback2 {
        void onFinished(AsyncTask2 asyncTask2, boolean success);
    }

    public AsyncTask2() {
    }

    public int taskId = -1;
}
