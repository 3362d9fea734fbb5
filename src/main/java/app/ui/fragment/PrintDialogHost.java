/*
 * Runnable that shows a progress dialog over the fragment's activity and stores it in the
 * fragment's progressDialog field, replacing any earlier reference.
 */
package app.ui.fragment;

import com.mivabex.uiextensions.UIFragment;

import app.reader.ui.settings.ProgressDialogHelper;

public class PrintDialogHost implements Runnable {
    public final UIFragment fragment;

    public PrintDialogHost(UIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.progressDialog = ProgressDialogHelper.showProgressDialog(this.fragment.getActivity());
    }
}
