/*
 * Closes the print setting dialog when the bound view is clicked, by calling its dismiss method.
 */
package app.viewer.controls;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final PrintSettingDialog dialog;

    public DismissClickListener(PrintSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
