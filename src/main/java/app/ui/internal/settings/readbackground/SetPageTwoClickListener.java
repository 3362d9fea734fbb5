/*
 * Click handler that switches a ReadBackgroundCustomDialog to page 2.
 */
package app.ui.internal.settings.readbackground;

import android.view.View;

import com.mivabex.uiextensions.widgets.readbackground.ReadBackgroundCustomDialog;

public class SetPageTwoClickListener implements View.OnClickListener {
    public final ReadBackgroundCustomDialog dialog;

    public SetPageTwoClickListener(ReadBackgroundCustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Returns early when page 2 is already shown, so setPage runs only on an actual change of
        // page.
        if (ReadBackgroundCustomDialog.getPage(dialog) == 2) return;
        dialog.setPage(2);
    }
}
