/*
 * Confirm-button handler for an annotation text dialog. It compares the edited text with the
 * annotation's current content and, only when they differ, passes the new text to the controller's
 * edit call while keeping the existing border color and opacity. It then closes the dialog.
 */
package annot.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Markup;

public class ActionSwitchMap implements View.OnClickListener {
    public final AbstractModule controller;
    public final Annot annot;
    public final EditText input;
    public final Dialog dialog;

    public ActionSwitchMap(AbstractModule controller, Annot annot, EditText input, Dialog dialog) {
        this.controller = controller;
        this.annot = annot;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            int pageIndex = this.annot.getPage().getIndex();
            if (!this.input.getText().toString().equals(this.annot.getContent())) {
                // Opacity is scaled from 0..1 to 0..255 by truncation, so 0.5 gives 127.5 and
                // becomes 127. The cast requires the annotation to be a Markup.
                AbstractModule.editAnnot(this.controller, pageIndex,this.annot, (int) this.annot.getBorderColor(), (int) (((Markup) this.annot).getOpacity() * 255.0F), this.input.getText().toString(), true);
            }

            // Dismissal sits inside the try block, so an OFDException from the page lookup or the
            // edit leaves the dialog open.
            this.dialog.dismiss();
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }
}
