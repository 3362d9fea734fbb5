/*
 * Runs on the UI thread and stores the helper's dialog in the fragment, where a later task can
 * close it.
 */
package app.ui.fragment;

import com.mivabex.uiextensions.UIFragment;

import app.reader.ui.settings.ProgressDialogHelper;

/** Shows the fragment's progress dialog (on the UI thread); DismissDialogTask closes it. */
public class ShowProgressDialogTask implements Runnable {
    public final UIFragment fragment;

    public ShowProgressDialogTask(UIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A detached fragment or a finishing activity gets no dialog, because a dialog cannot be
        // shown on a window that is going away.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.progressDialog = ProgressDialogHelper.showProgressDialog(fragment.getActivity());
    }
}
