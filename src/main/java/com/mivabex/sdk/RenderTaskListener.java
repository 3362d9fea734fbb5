/*
 * Receives finished page draws for its owner, recovers on out-of-memory, swaps the new bitmap in,
 * and recycles any bitmap it cannot use.
 */
package com.mivabex.sdk;

import android.graphics.Rect;

class RenderTaskListener implements Task.TaskListener {
    private final BookmarkAdapterHolder owner;
    private final boolean forceRedraw;

    RenderTaskListener(BookmarkAdapterHolder owner, boolean forceRedraw) {
        this.owner = owner;
        this.forceRedraw = forceRedraw;
    }

    @Override
    public void onTaskDone(Task task) {
        DrawPageTask drawPageTask = (DrawPageTask)task;
        // out of memory
        if (drawPageTask.peekLastError() == 10) {
            owner.viewCtrl.recoverForOOM();
            return;
        }
        // A result for a page the owner no longer shows falls through and its bitmap is recycled.
        if (owner.page == drawPageTask.page) {
            if (owner.drawTask == task)
                owner.drawTask = null;

            if (drawPageTask.isReady() && !drawPageTask.isCancelled()) {
                // The old page bitmap goes back to the pool before the new one replaces it.
                if (owner.pageBitmap != null)
                    owner.bitmapPool.recycleBitmap(owner.pageBitmap);
                owner.pageBitmap = drawPageTask.bitmap;

                // Read as (no forced redraw and no auto-scroll and no page turning) or patches
                // disabled; when disabled, patches are always cleared.
                if (!forceRedraw &&
                        !owner.viewCtrl.isAutoScrolling() &&
                        !owner.viewCtrl.getViewStatus().isPageTurning
                        || !Constants.PATCH_LOAD_ENABLE){
                    owner.clearPatches();
                    owner.redraw((Rect) null);
                }
                return;
            }
        }

        // the result is stale or unusable, give its bitmap back
        if (drawPageTask.bitmap != null)
            owner.bitmapPool.recycleBitmap(drawPageTask.bitmap);
    }
}
