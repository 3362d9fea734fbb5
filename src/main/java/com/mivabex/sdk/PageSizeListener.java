/*
 * Handles a finished page-size task: an out-of-memory error triggers view recovery, and other
 * results are stored as page info in the renderer and announced to the view layer.
 */
package com.mivabex.sdk;

import com.mivabex.sdk.common.OFDException;

class PageSizeListener implements Task.TaskListener {

    final PageRenderer owner;
    final AbstractViewLayer listener;

    PageSizeListener(PageRenderer owner, AbstractViewLayer listener)
    {
        this.owner = owner;
        this.listener = listener;
    }


    @Override
    public void onTaskDone(Task task)
    {
        PageSizeTask sizeTask = (PageSizeTask)task;
        if (sizeTask.peekLastError() == OFDException.e_errOutOfMemory) {
            this.owner.viewCtrl.recoverForOOM();
        } else {
            // Results are kept only for a ready, uncancelled task while the document is open and
            // when the task's rotation equals the current layout mode; any other result is
            // dropped. A touch pointer id equal to the page index restarts scaling with the new
            // size.
            if (sizeTask.isReady() && !sizeTask.isCancelled() && this.owner.viewCtrl.isDocumentOpened() && sizeTask.rotation == this.owner.viewCtrl.getViewStatus().mPageLayoutMode) {
                this.owner.pageInfos.append(sizeTask.pageIndex, new PageRenderer.PageInfo(sizeTask.rotation, true, sizeTask.pageSize, sizeTask.pageBounds, sizeTask.matrix, null));
                if (this.listener.getTouchPointerId() == sizeTask.pageIndex) {
                    this.listener.onScaleStart(sizeTask.pageIndex, sizeTask.pageSize, sizeTask.pageBounds);
                }

                if (this.listener.getListener() != null) {
                    this.listener.getListener().onFinished(new AsyncTask2(), true);
                }
            }
        }
    }
}
