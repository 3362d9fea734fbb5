/*
 * Confirm handler for ReadBackgroundCustomDialog. It closes the dialog, hands the current colors
 * of its background and text color views to the dialog's color-changed listener, and then notifies
 * its submit listener.
 */
package app.ui.internal.settings.readbackground;

import android.view.View;

import com.mivabex.uiextensions.widgets.readbackground.ReadBackgroundCustomDialog;

public class DialogConfirmClickListener implements View.OnClickListener {
    public final ReadBackgroundCustomDialog dialog;

    public DialogConfirmClickListener(ReadBackgroundCustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Both listeners are optional; a null one is skipped, and the color callback always runs
        // before onSubmit.
        if (ReadBackgroundCustomDialog.getColorChangedListener(dialog) != null) {
            // Arguments are -1, background color, text color and 0. The colors are read from the
            // views after dismiss has already been called.
            ReadBackgroundCustomDialog.getColorChangedListener(dialog).applyColorSettings(-1,
                    ReadBackgroundCustomDialog.getBackgroundColorView(dialog).getCurColor(),
                    ReadBackgroundCustomDialog.getTextColorView(dialog).getCurColor(), 0);
        }
        if (ReadBackgroundCustomDialog.getSubmitListener(dialog) != null) {
            ReadBackgroundCustomDialog.getSubmitListener(dialog).onSubmit();
        }
    }
}
