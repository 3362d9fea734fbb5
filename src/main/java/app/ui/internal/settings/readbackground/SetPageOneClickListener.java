/*
 * Click handler that switches a ReadBackgroundCustomDialog to page 1.
 */
package app.ui.internal.settings.readbackground;

import android.view.View;

import com.mivabex.uiextensions.widgets.readbackground.ReadBackgroundCustomDialog;

public class SetPageOneClickListener implements View.OnClickListener {
    public final ReadBackgroundCustomDialog dialog;

    public SetPageOneClickListener(ReadBackgroundCustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Returns early when page 1 is already shown, so setPage runs only on an actual change of
        // page.
        if (ReadBackgroundCustomDialog.getPage(dialog) == 1) return;
        dialog.setPage(1);
    }
}
