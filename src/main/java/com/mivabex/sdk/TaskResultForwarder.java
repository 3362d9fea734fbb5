/*
 * Adapts an open-document task's completion into a ResultCallback call.
 */
package com.mivabex.sdk;

class TaskResultForwarder implements Task.TaskListener {
    final PageRenderer renderer;
    final ResultCallback callback;

    TaskResultForwarder(PageRenderer renderer, ResultCallback callback) {
        this.renderer = renderer;
        this.callback = callback;
    }

    @Override
    public void onTaskDone(Task task) {
        // The cast assumes the listener is attached only to OpenDocumentTask instances.
        OpenDocumentTask openTask = (OpenDocumentTask) task;
        if (this.callback != null) {
            // The callback receives readiness, the document, and both error reads from the task.
            this.callback.onResult(openTask.isReady(), openTask.getDoc(), openTask.peekLastError(), openTask.getLastError());
        }

    }
}
