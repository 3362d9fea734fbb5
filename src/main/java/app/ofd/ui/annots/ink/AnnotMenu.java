/*
 * Receives document lifecycle callbacks for an ink tool handler: will open, opened, will close,
 * closed, will save and saved. Every callback is empty, and the stored handler is never read in
 * this class.
 */
package app.ofd.ui.annots.ink;

import app.ink.annot.handler.InkToolHandler;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;

public class AnnotMenu implements OFDViewCtrl.IDocEventListener {
    public final InkToolHandler handler;

    public AnnotMenu(InkToolHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDocWillOpen() {

    }

    @Override
    public void onDocOpened(PDFDoc document, int error) {

    }

    @Override
    public void onDocWillClose(PDFDoc document) {

    }

    @Override
    public void onDocClosed(PDFDoc document, int error) {

    }

    @Override
    public void onDocWillSave(PDFDoc document) {

    }

    @Override
    public void onDocSaved(PDFDoc document, int error) {

    }
}
