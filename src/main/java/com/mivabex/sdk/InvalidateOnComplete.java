/*
 * On any async task finish, whatever the task or success flag, posts an invalidation of the
 * controller that wraps its restoreRunnable.
 */
package com.mivabex.sdk;

class InvalidateOnComplete implements AsyncTask2.Callback2 {
    final OFDViewCtrl ctrl;

    InvalidateOnComplete(OFDViewCtrl paramOFDViewCtrl) {
        this.ctrl = paramOFDViewCtrl;
    }

    @Override
    public void onFinished(AsyncTask2 paramAsyncTask2, boolean paramBoolean) {
        this.ctrl.post(new OFDViewCtrl.InvalidateRunnable(this.ctrl.restoreRunnable));
    }
}
