/*
 * Resets a DialogClipManual's clip rectangle on click and disables the given button.
 * ClipRectEnabler is the counterpart: it enables a button again when the clip view reports a
 * change.
 */
package app.viewer.controls.clip;

import android.view.View;
import android.widget.TextView;

import com.mivabex.uiextensions.modules.clip.DialogClipManual;

public class ClipManualClickListener implements View.OnClickListener {
    public final DialogClipManual dialog;
    public final TextView button;

    public ClipManualClickListener(DialogClipManual manual, TextView button) {
        this.dialog = manual;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        this.button.setEnabled(false);
        DialogClipManual.getClipView(this.dialog).resetClipRect();
    }
}
