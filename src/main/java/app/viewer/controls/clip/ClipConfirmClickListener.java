/*
 * Handles the confirm click of a DialogClipManual: it reports the clip view's current rectangle to
 * the dialog's result callback and then closes the dialog.
 */
package app.viewer.controls.clip;

import android.view.View;

import com.mivabex.uiextensions.modules.clip.DialogClipManual;

public class ClipConfirmClickListener implements View.OnClickListener {
    public final DialogClipManual dialog;

    public ClipConfirmClickListener(DialogClipManual manual) {
        this.dialog = manual;
    }

    @Override
    public void onClick(View view) {
        // The callback is optional; when it is null the dialog still closes, but no rectangle is
        // reported.
        if(DialogClipManual.getResultCallback(this.dialog) != null) {
            DialogClipManual.getResultCallback(this.dialog).result(DialogClipManual.getClipView(this.dialog).getClipRectF());
        }

        this.dialog.dismiss();
    }
}
