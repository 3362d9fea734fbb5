package annot.ui.dialog;

import android.view.View;

import com.mivabex.uiextensions.utils.AppUtil;

import app.core.ui.annot.squiggly.TextSelector;

/**
 * Closes the dialog, hides the soft keyboard of the input view, then resets the text selector.
 */
public class DocumentController implements View.OnClickListener {
    public final DocEventHandler controller;
    public final TextSelector callback;

    public DocumentController(DocEventHandler controller, TextSelector callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        DocEventHandler.dialog(this.controller).dismiss();
        AppUtil.dismissInputSoft(DocEventHandler.inputView(this.controller));
        this.callback.reset();
    }
}
