/*
 * Passes a finished save task's outcome to an optional result callback: ready state, document,
 * last error code, and the saved bytes.
 */
package com.mivabex.sdk;

class RenderResultForwarder implements Task.TaskListener {
    final PageRenderer renderManager;
    final ResultCallback callback;

    RenderResultForwarder(PageRenderer renderManager, ResultCallback callback) {
        this.renderManager = renderManager;
        this.callback = callback;
    }

    @Override
    public void onTaskDone(Task task) {
        SaveAsTask saveTask = (SaveAsTask) task;
        if (this.callback != null) {
            // Saved bytes are forwarded only when the document is open as a file stream; otherwise
            // the callback gets null for them.
            if (saveTask.getPdfDoc().isOpenFileStream()) {
                this.callback.onResult(saveTask.isReady(),
                        saveTask.getPdfDoc(),
                        saveTask.peekLastError(),
                        saveTask.getSavedData());
            } else {
                this.callback.onResult(saveTask.isReady(),
                        saveTask.getPdfDoc(),
                        saveTask.peekLastError(),
                        null);
            }
        }
    }
}
