/*
 * Closes a DialogClipManual on click without reporting any rectangle, unlike the confirm listener,
 * which first passes the clip rectangle to the result callback.
 */
package app.viewer.controls.clip;

import android.view.View;

import com.mivabex.uiextensions.modules.clip.DialogClipManual;

public class ClipDismissClickListener implements View.OnClickListener {
    public final DialogClipManual dialog;

    public ClipDismissClickListener(DialogClipManual manual) {
        this.dialog = manual;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
