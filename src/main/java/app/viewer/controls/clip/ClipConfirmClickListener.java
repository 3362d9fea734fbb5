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
        // The clip rect is handed on only when a receiver is set; the dialog closes either way.
        if(DialogClipManual.JJ1Jllllllli1illllll(this.dialog) != null) {
            DialogClipManual.JJ1Jllllllli1illllll(this.dialog).result(DialogClipManual.iillllllliJlllllli(this.dialog).getClipRectF());
        }

        this.dialog.dismiss();
    }
}
