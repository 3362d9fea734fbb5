/*
 * Answers the scheduler's scroll-state query by reporting whether the renderer's view controller
 * is auto-scrolling right now.
 */
package com.mivabex.sdk;

class AutoScrollQuery implements TaskScheduler.ScrollStateProvider {
    final PageRenderer ctrl;

    AutoScrollQuery(PageRenderer paramPageRenderer) {
        this.ctrl = paramPageRenderer;
    }

    @Override
    public boolean isScrolling() {
        return this.ctrl.viewCtrl.isAutoScrolling();
    }
}
