/*
 * Reacts to document lifecycle events from the view control. Only the will-close callback does any
 * work: it releases the annotation handler of the form filler module passed to the constructor.
 * Every other callback has an empty body.
 */
package app.annot.tool;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.uiextensions.annots.form.FormFillerModule;

public class DocEventListener implements OFDViewCtrl.IDocEventListener {
    /**
     * The will-close callback looks up the annotation handler through this module each time it
     * runs.
     */
    public final FormFillerModule filler;
    public DocEventListener(FormFillerModule module) {
        this.filler = module;
    }
    @Override
    public void onDocWillOpen() {

    }

    @Override
    public void onDocOpened(PDFDoc doc, int errorCode) {

    }

    @Override
    public void onDocWillClose(PDFDoc doc) {
        // Notify the form filler before the document closes
        FormFillerModule.annotHandlerOf(filler).release();
    }

    @Override
    public void onDocClosed(PDFDoc doc, int errorCode) {

    }

    @Override
    public void onDocWillSave(PDFDoc doc) {

    }

    @Override
    public void onDocSaved(PDFDoc doc, int errorCode) {

    }
}
