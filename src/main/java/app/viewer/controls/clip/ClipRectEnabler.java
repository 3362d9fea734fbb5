/*
 * Enables the given button whenever a ClipRectView reports that its clip rectangle changed, the
 * opposite of ClipManualClickListener, which disables its button when it resets the rectangle.
 */
package app.viewer.controls.clip;

import android.widget.TextView;

import com.mivabex.uiextensions.modules.clip.ClipRectView;
import com.mivabex.uiextensions.modules.clip.DialogClipManual;

public class ClipRectEnabler implements ClipRectView.OnClipChangeListener {
    public final DialogClipManual dialog;
    public final TextView button;

    public ClipRectEnabler(DialogClipManual manual, TextView button) {
        this.dialog = manual;
        this.button = button;
    }

    @Override
    public void onClipChanged() {
        this.button.setEnabled(true);
    }
}
