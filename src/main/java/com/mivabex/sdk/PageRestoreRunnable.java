/*
 * Sends the view control to the page index saved for its document path, but only while a restore
 * is still pending.
 */
package com.mivabex.sdk;

import com.mivabex.sdk.utils.LocalSettingsUtils;

class PageRestoreRunnable implements Runnable {
    final OFDViewCtrl ctrl;

    @Override
    public void run() {
        if (this.ctrl.restorePending) {
            int pageIndex = LocalSettingsUtils.getPageIndex(this.ctrl.context, this.ctrl.docPath);
            // A negative stored index, for example -1, is clamped to page 0.
            pageIndex = Math.max(pageIndex, 0);
            this.ctrl.gotoPage(pageIndex);
        }
    }

    public PageRestoreRunnable(OFDViewCtrl ctrl) {
        this.ctrl = ctrl;
    }
}
