/*
 * Text watcher that keeps a dialog button's enabled state and text color in step with whether the
 * edited text differs from an annotation's stored content. Only onTextChanged acts; the other two
 * callbacks are empty.
 */
package annot.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.R;

public class DeleteAnnotCallback implements TextWatcher {

    public final AbstractModule presenter;
    public final EditText input;
    public final Annot annot;
    public final Button button;
    public DeleteAnnotCallback(AbstractModule presenter,EditText input, Annot annot,Button annotResult){
        this.presenter=presenter;
        this.input=input;
        this.annot = annot;
        this.button=annotResult;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is enabled only while the text differs from the annotation's content
        try {
            // Compares the whole field, not the change arguments, so reverting to the original
            // text disables the button again: with content "note", editing to "notes" enables it
            // and deleting back to "note" disables it. A null content never equals the text, so
            // the button is enabled.
            if(!input.getText().toString().equals(annot.getContent())) {
                button.setEnabled(true);
                button.setTextColor(AbstractModule.getContext(presenter).getResources().getColor(R.color.dlg_bt_text_selector));
            }else{
                button.setEnabled(false);
                button.setTextColor(AbstractModule.getContext(presenter).getResources().getColor(R.color.ux_bg_color_dialog_button_disabled));
            }
        } catch (OFDException e) {
            // If reading the content throws, only the stack trace is printed and the button keeps
            // its previous state and color.
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
