/*
 * Receives the viewer control's document lifecycle callbacks on behalf of a SearchModule. These
 * cover open, close and save, each with a before and an after step. Every callback body is empty,
 * so none of these events changes the module or any other state.
 */
package app.viewer.controls;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.uiextensions.modules.SearchModule;

public class SearchDocListener implements OFDViewCtrl.IDocEventListener {

    public final SearchModule module;

    public SearchDocListener(SearchModule module) {
        this.module = module;
    }

    @Override
    public void onDocWillOpen() {
    }

    @Override
    public void onDocOpened(PDFDoc pdfDoc, int errCode) {

    }

    @Override
    public void onDocWillClose(PDFDoc pdfDoc) {
    }

    @Override
    public void onDocClosed(PDFDoc pdfDoc, int errCode) {

    }

    @Override
    public void onDocWillSave(PDFDoc pdfDoc) {

    }

    @Override
    public void onDocSaved(PDFDoc pdfDoc, int errCode) {
    }
}
