/*
 * After a task finishes, refreshes one fixed page of the view control, whatever the outcome.
 */
package com.mivabex.sdk;

class RefreshCallback implements AsyncTask2.Callback2 {
    final OFDViewCtrl viewCtrl;
    final int pageIndex;

    RefreshCallback(OFDViewCtrl viewCtrl, int pageIndex) {
        this.viewCtrl = viewCtrl;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onFinished(AsyncTask2 task, boolean success) {
        this.viewCtrl.refresh(this.pageIndex, null, true);
    }
}
