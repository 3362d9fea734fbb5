/*
 * Click handler that only closes the ReadBackgroundCustomDialog it holds, without reading or
 * applying any selected colors.
 */
package app.ui.internal.settings.readbackground;

import android.view.View;

import com.mivabex.uiextensions.widgets.readbackground.ReadBackgroundCustomDialog;

public class DismissClickListener implements View.OnClickListener {
    public final ReadBackgroundCustomDialog dialog;

    public DismissClickListener(ReadBackgroundCustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
