/*
 * Click handler that passes a fixed boolean choice to the dialog's choice listener, if one is set,
 * and then closes the dialog.
 */
package app.reader.ui.settings;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final ClipConfirmDialog dialog;
    public final boolean checked;

    public DismissClickListener(ClipConfirmDialog dialog, boolean checked) {
        this.dialog = dialog;
        this.checked = checked;
    }

    @Override
    public void onClick(View view) {
        if (ClipConfirmDialog.getChoiceListener(dialog) != null) {
            ClipConfirmDialog.getChoiceListener(dialog).onClipChoice(checked);
        }
        // Dismissal is unconditional, so every click closes the dialog even without a listener.
        dialog.dismiss();
    }
}
