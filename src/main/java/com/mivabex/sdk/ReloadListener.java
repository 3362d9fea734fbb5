/*
 * Reloads the owning page loader whenever an AsyncTask2 finishes, whatever its result flag.
 */
package com.mivabex.sdk;

class ReloadListener implements AsyncTask2.Callback2 {
    final PageLoader owner;

    ReloadListener(PageLoader owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFinished(AsyncTask2 task, boolean result)
    {
        this.owner.reload();
    }
}
