package com.mivabex.sdk;

class TaskCallbackAdapter implements Task.TaskListener {
    final PageRenderer owner;
    final ResultCallback callback;

    TaskCallbackAdapter(PageRenderer owner, ResultCallback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onTaskDone(Task task)
    {

        // Only valid for OpenDocumentTask; any other task throws ClassCastException here.
        OpenDocumentTask documentTask = (OpenDocumentTask)task;
        if (this.callback != null) {
            // Passes the ready flag, document and last error; the open callbacks read the error
            // from the third argument, and the fourth repeats it.
            this.callback.onResult(
                    documentTask.isReady(),
                    documentTask.getDoc(),
                    documentTask.peekLastError(),
                    documentTask.getLastError()
            );
        }
    }
}
