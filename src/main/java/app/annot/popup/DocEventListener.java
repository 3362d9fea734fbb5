/*
 * Reacts to document open and close events from the view control by clearing the text-select state
 * reached through the module. A successful open clears the selecting and long-press flags. A
 * successful close resets the selection model and dismisses the annotation menu. A nonzero error
 * code on either event returns early and leaves that state as it was.
 */
package app.annot.popup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.uiextensions.textselect.TextSelectModule;

public class DocEventListener implements OFDViewCtrl.IDocEventListener {
    public final TextSelectModule module;

    public DocEventListener(TextSelectModule module) {
        this.module = module;
    }

    @Override
    public void onDocWillOpen() {
    }

    @Override
    public void onDocOpened(PDFDoc pdfDoc, int errCode) {
        if (errCode != 0) {
            return;
        }
        TextSelectModule.i1llllllllllllliJllllllJ(module).selecting = false;
        TextSelectModule.i1llllllllllllliJllllllJ(module).longPressing = false;
    }

    @Override
    public void onDocWillClose(PDFDoc pdfDoc) {
    }

    @Override
    public void onDocClosed(PDFDoc pdfDoc, int errCode) {
        if (errCode != 0){
            return;
        }
        // The selection is reset before the menu is dismissed, so no selection from the closed
        // document remains.
        TextSelectModule.i1llllllllllllliJllllllJ(module).selectionModel.reset();
        TextSelectModule.i1llllllllllllliJllllllJ(module).annotMenu.dismiss();
    }

    @Override
    public void onDocWillSave(PDFDoc pdfDoc) {
    }

    @Override
    public void onDocSaved(PDFDoc pdfDoc, int errCode) {
    }
}
