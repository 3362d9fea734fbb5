/*
 * Continues the page-sizing chain that renderFromPage starts: each finished PageSizeTask is
 * checked, stored in the renderer's pageInfos if ready, and followed by a task for the next page.
 * At the last page it notifies the load callbacks instead. The sequence captured at creation ties
 * each listener to one chain.
 */
package com.mivabex.sdk;

import com.mivabex.sdk.common.OFDException;

class PageSizeChainListener implements Task.TaskListener {
    final PageRenderer renderer;
    final long sequence;
    PageSizeChainListener(PageRenderer pageRenderer, long sequence) {
        this.renderer = pageRenderer;
        this.sequence = sequence;
    }

    @Override
    public void onTaskDone(Task task) {
        PageSizeTask pageTask = (PageSizeTask)task;
        // 10: out of memory
        if (task.peekLastError() == OFDException.e_errOutOfMemory) {
            renderer.viewCtrl.recoverForOOM();
            return;
        }

        // Results are dropped, and the chain stops, if the document was closed, a newer
        // startRendering changed the sequence, or the task's rotation field no longer equals the
        // current layout mode.
        if (!renderer.viewCtrl.isDocumentOpened()
                || sequence != renderer.renderSequence
                || pageTask.rotation != renderer.viewCtrl.getViewStatus().mPageLayoutMode) {
            return;
        }

        // append suits this chain because page indices arrive in ascending order.
        // SparseArray.append falls back to a normal put for a key that is not larger than the
        // last.
        if (pageTask.isReady()) {
            PageRenderer.PageInfo pageInfo = new PageRenderer.PageInfo(pageTask.rotation, true, pageTask.pageSize, pageTask.pageBounds, pageTask.matrix, null);
            renderer.pageInfos.append(pageTask.pageIndex, pageInfo);
        }

        // A page whose task was not ready gets no info, but the chain still moves on. For example,
        // with 3 pages, finishing page 2 notifies the callbacks.
        if (pageTask.pageIndex < renderer.viewCtrl.getPageCount() - 1) {
            renderer.renderFromPage(pageTask.pageIndex + 1, sequence);
        } else {
            renderer.notifyLoadPageSizeCallbacks();
        }
    }
}
