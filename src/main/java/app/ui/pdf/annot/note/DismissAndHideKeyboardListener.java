/*
 * Closes the given dialog, then hides the soft keyboard for the host's input view; no note is
 * added and no undo is recorded.
 */
package app.ui.pdf.annot.note;

import android.app.Dialog;
import android.view.View;

import com.mivabex.uiextensions.utils.AppUtil;

/**
 * Dismisses the dialog and hides the soft keyboard.
 */
public class DismissAndHideKeyboardListener implements View.OnClickListener {

    public final NoteToolHost host;
    public final Dialog  dialog;

    public DismissAndHideKeyboardListener(NoteToolHost host, Dialog dialog) {
        this.host   = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Unlike AddNoteClickListener, this leaves the current tool handler in place.
        dialog.dismiss();
        AppUtil.dismissInputSoft(NoteToolHost.getInputView(host));
    }
}
