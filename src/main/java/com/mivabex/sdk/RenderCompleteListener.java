package com.mivabex.sdk;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Routes a finished page render to the page loader's caches, or else returns its bitmap to the
 * document controller. Error 10 leads only to out-of-memory recovery. Dependent listeners are
 * notified once their reference count drops to zero. Bitmaps are kept only for the current page,
 * sorted by whether the render offset matches the first or the last touch point.
 */
class RenderCompleteListener implements Task.TaskListener {
    final PageLoader owner;
    final boolean fromUser;

    RenderCompleteListener(PageLoader owner, boolean fromUser) {
        this.owner = owner;
        this.fromUser = fromUser;
    }

    @Override
    public void onTaskDone(Task task) {
        DrawPageTask drawTask = (DrawPageTask) task;
        // This path returns before the final recycling step, so the task's bitmap is not returned
        // here.
        if (drawTask.peekLastError() == 10) {
            this.owner.viewCtrl.recoverForOOM();
            return;
        }
        ArrayList<Task.TaskListener> listeners = drawTask.listeners;
        if (listeners != null) {
            for (Task.TaskListener l : listeners) {
                // Every listener on a draw task must be a RefCountedTask, or this cast fails. A
                // listener runs only when its count reaches zero.
                RefCountedTask refTask = (RefCountedTask) l;
                refTask.decrement();
                if (refTask.getRefCount() == 0) {
                    l.onTaskDone(task);
                }
            }
        }
        // Results for a page that is no longer current fall through and are recycled.
        if (this.owner.currentPageIndex == drawTask.pageIndex) {
            AbstractViewLayer.app.invalidateClip(drawTask.clipRect);
            if (drawTask.offset.x == this.owner.firstTouchPoint.x
                    &&
                    this.owner.activeItems.get(AbstractViewLayer.app) == drawTask) {
                this.owner.activeItems.remove(AbstractViewLayer.app);
            }
            if (drawTask.isReady() && !drawTask.isCancelled()) {
                if (drawTask.offset.x == this.owner.firstTouchPoint.x) {
                    // Any bitmap already cached for the same clip is recycled and replaced, so
                    // each clip keeps one bitmap.
                    RectWrapper rectWrapper = new RectWrapper(drawTask.clipRect);
                    CachedBitmap cachedBitmap2 = this.owner.bitmapCache.get(rectWrapper);
                    if (cachedBitmap2 != null) {
                        this.owner.documentController.recycleBitmap(cachedBitmap2.bitmap);
                        this.owner.bitmapCache.remove(rectWrapper);
                    }
                    this.owner.bitmapCache.put(rectWrapper, new CachedBitmap(
                            drawTask.bitmap));
                    // Redrawing is skipped for user-started renders and during auto-scrolling or
                    // page turning.
                    if (!this.fromUser && !this.owner.viewCtrl.isAutoScrolling() && !this.owner.viewCtrl.getViewStatus().isPageTurning) {
                        this.owner.invalidateClip(drawTask.clipRect);
                    }
                    return;
                }
                if (drawTask.offset.x == this.owner.lastTouchPoint.x) {
                    // Renders matching the last touch offset go to the pending cache instead of
                    // the main cache.
                    this.owner.pendingCache.put(new RectWrapper(drawTask.clipRect),
                            new CachedBitmap(drawTask.bitmap));
                    if (!this.fromUser && !this.owner.viewCtrl.isAutoScrolling() && !this.owner.viewCtrl.getViewStatus().isPageTurning) {
                        this.owner.invalidateClip(drawTask.clipRect);
                    }
                    return;
                }
            }
        }
        // The rendered bitmap was not cached, so give it back.
        Bitmap bitmap = drawTask.bitmap;
        if (bitmap != null) {
            this.owner.documentController.recycleBitmap(bitmap);
        }
    }
}
