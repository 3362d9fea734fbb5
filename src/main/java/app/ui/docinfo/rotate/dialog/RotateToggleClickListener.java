/*
 * Selects or clears every rotate item to match the select-all checkbox when it is clicked.
 */
package app.ui.docinfo.rotate.dialog;

import android.view.View;

/**
 * Rotate select all
 */
public class RotateToggleClickListener implements View.OnClickListener {
    public final DocumentController.RotateDialogState state;

    public RotateToggleClickListener(DocumentController.RotateDialogState state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        // The checkbox state is read on each click rather than tracked, and it alone decides
        // between selectAll and unselectAll.
        if (DocumentController.checkboxAll(state.controller).isChecked()) {
            state.selectAll();
        } else {
            state.unselectAll();
        }
    }
}
