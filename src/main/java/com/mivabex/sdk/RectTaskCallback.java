/*
 * Redraws a rectangle of the owning page loader after a draw task completes, but not during
 * auto-scroll or page turning, and only for a null task or one whose page index equals the
 * loader's drawFor.
 */
package com.mivabex.sdk;

import android.graphics.Rect;

class RectTaskCallback extends RefCountedTask {
    final PageLoader owner;
    final Rect rect;

    RectTaskCallback(PageLoader owner, Rect rect)
    {
        this.owner = owner;
        this.rect = rect;
    }

    @Override
    public void onTaskDone(Task task)
    {
        DrawPageTask drawTask = (DrawPageTask)task;
        if (!this.owner.viewCtrl.isAutoScrolling() && !this.owner.viewCtrl.getViewStatus().isPageTurning && (drawTask == null || drawTask.pageIndex == this.owner.drawFor)) {
            this.owner.renderRect(this.rect);
        }
    }
}
