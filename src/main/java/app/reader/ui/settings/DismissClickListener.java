package app.reader.ui.settings;

import android.view.View;

/**
 * Sends the checked value fixed at construction to the callback, then always dismisses the dialog,
 * even when no callback is set.
 */
public class DismissClickListener implements View.OnClickListener {

    public final ClipModeDialog dialog;
    public final boolean checked;

    public DismissClickListener(ClipModeDialog dialog, boolean checked) {
        this.dialog = dialog;
        this.checked = checked;
    }

    @Override
    public void onClick(View view) {
        if (ClipModeDialog.getCallback(dialog) != null) {
            ClipModeDialog.getCallback(dialog).onCheckChanged(checked);
        }
        dialog.dismiss();
    }
}
