/*
 * Dialog button handler that closes the clicked dialog and then finishes the activity hosting the
 * fragment held by the given task.
 */
package app.ui.fragment;

import android.content.DialogInterface;

public class FinishDialogListener implements DialogInterface.OnClickListener {
    public final ShowErrorDialogTask fragment;

    public FinishDialogListener(ShowErrorDialogTask fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.fragment.fragment.getActivity().finish();
    }
}
