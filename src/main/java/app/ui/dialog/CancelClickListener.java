/*
 * Cancel button handler that closes the edit dialog by dismissing its underlying host dialog,
 * ignoring the typed text.
 */
package app.ui.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final TextEditDialog dialog;

    public CancelClickListener(TextEditDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.host.dismiss();
    }
}
