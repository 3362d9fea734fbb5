/*
 * Runnable that scrolls one page of an OFDViewCtrl by the negated stored offsets, so dx 10 and dy
 * -5 scroll by (-10, 5), then posts an invalidation of the controller.
 */
package com.mivabex.sdk;

class ScrollRunnable implements Runnable {
    final OFDViewCtrl ctrl;
    final int pageIndex;
    final float dx;
    final float dy;

    ScrollRunnable(OFDViewCtrl paramOFDViewCtrl, int paramInt, float paramFloat1, float paramFloat2) {
        this.ctrl = paramOFDViewCtrl;
        this.pageIndex = paramInt;
        this.dx = paramFloat1;
        this.dy = paramFloat2;
    }

    @Override
    public void run() {
        this.ctrl.scrollPageBy(this.pageIndex, -this.dx, -this.dy);
        this.ctrl.post(new OFDViewCtrl.InvalidateRunnable(this.ctrl));
    }
}
