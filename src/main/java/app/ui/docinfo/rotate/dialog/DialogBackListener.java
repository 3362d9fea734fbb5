/*
 * Answers the document-info dialog's callbacks: back and result both dismiss the handler's dialog,
 * and save does nothing.
 */
package app.ui.docinfo.rotate.dialog;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.controls.dialog.IUIMatchDialog;

public class DialogBackListener implements IUIMatchDialog.AnnotationModuleProvider {
    public final DocInfoView.ToolAnnotHandler sheet;

    public DialogBackListener(DocInfoView.ToolAnnotHandler sheet) {
        this.sheet = sheet;
    }

    @Override
    public boolean onBackClick() {
        LogUtil.d("cyc", "docinfo onBackClick is called");
        sheet.dialog.dismiss();
        // Back is answered with true after the dialog is closed.
        return true;
    }

    @Override
    public void onSaveClick() {

    }

    @Override
    public void onResult(long btType) {
        LogUtil.d("cyc", "docinfo onResult is called");
        // Every btType value closes the dialog in the same way.
        sheet.dialog.dismiss();
    }
}
