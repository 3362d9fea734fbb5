/*
 * Passes a finished AsyncTask2 result on to a wrapped Callback2.
 */
package com.mivabex.sdk;

class ListenerForwarder implements AsyncTask2.Callback2 {
    final PageLoader renderer;
    final AsyncTask2.Callback2 listener;

    @Override
    public void onFinished(AsyncTask2 task, boolean success) {
        // With a null listener the event is dropped.
        if (this.listener != null) {
            this.listener.onFinished(task, success);
        }

    }

    ListenerForwarder(PageLoader renderer, AsyncTask2.Callback2 listener) {
        this.renderer = renderer;
        this.listener = listener;
    }
}
