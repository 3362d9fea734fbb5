/*
 * Completion listener for a document-close task: it marks the view as not opened, clears the
 * renderer's page infos, reports readiness, the doc and the last error twice to the optional
 * callback, then clears viewCtrl.
 */
package com.mivabex.sdk;

class TaskFinishCallback implements Task.TaskListener {
    final PageRenderer ctrl;
    final ResultCallback callback;

    TaskFinishCallback(PageRenderer paramPageRenderer, ResultCallback paramResultCallback) {
        this.ctrl = paramPageRenderer;
        this.callback = paramResultCallback;
    }

    @Override
    public void onTaskDone(Task paramTask) {
        // The cast means this listener may only be attached to a CloseDocumentTask.
        CloseDocumentTask closeTask = (CloseDocumentTask) paramTask;
        this.ctrl.viewCtrl.getViewStatus().isOpened = false;
        this.ctrl.pageInfos.clear();
        if (this.callback != null)
            this.callback.onResult(closeTask.isReady(), closeTask.getDoc(), closeTask.peekLastError(), closeTask.getLastError());
        this.ctrl.viewCtrl = null;
    }
}
