/*
 * A completion callback for page loader tasks that ignores every result.
 */
package com.mivabex.sdk;

class EmptyTaskListener implements AsyncTask2.Callback2 {
    final PageLoader owner;

    EmptyTaskListener(PageLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished(AsyncTask2 task, boolean success) {
    }
}
