/*
 * Closes one page of the view control's pdfView off a handler or executor, and logs the page index
 * and how long the close took.
 */
package com.mivabex.sdk;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;

class ClosePageRunnable implements Runnable {
    final int index;
    final OFDViewCtrl.ActionSwitchMap map;

    @Override
    public void run() {
        try {
            LogUtil.d("jucf", "index=" + this.index);
            long startTime = System.currentTimeMillis();
            this.map.viewCtrl.pdfView.closePage(this.index);
            long endTime = System.currentTimeMillis();
            LogUtil.d("jucf", "close time = " + (endTime - startTime));
        } catch (OFDException e) {
            // The OFDException is printed and not rethrown, so run returns normally even when the
            // close fails.
            e.printStackTrace();
        }

    }

    ClosePageRunnable(OFDViewCtrl.ActionSwitchMap map, int index) {
        this.map = map;
        this.index = index;
    }
}
