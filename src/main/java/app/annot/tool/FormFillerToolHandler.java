package app.annot.tool;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.form.FormFillerModule;

/**
 * The form module's tool handler: the form tool of DeselectCallback (select, drag, resize and fill
 * fields) under the name the module uses.
 */
public class FormFillerToolHandler extends DeselectCallback {
    public FormFillerToolHandler(Context context, OFDViewCtrl viewCtrl, ViewGroup parent, FormFillerModule module) {
        super(context, viewCtrl, parent, module);
    }
}
