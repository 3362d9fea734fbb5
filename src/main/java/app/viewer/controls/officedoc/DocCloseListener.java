/*
 * Document-event listener that reacts only to a closed document, by clearing its
 * OfficeDocOutline's docOpen flag; the open, will-close and save callbacks are empty.
 */
package app.viewer.controls.officedoc;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;

public class DocCloseListener implements OFDViewCtrl.IDocEventListener {
    public final OfficeDocOutline controller;

    public DocCloseListener(OfficeDocOutline docOutline) {
        this.controller = docOutline;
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
        // The error code is not checked, so the flag clears even when closing reports an error.
        this.controller.setDocOpen(false);
    }

    @Override
    public void onDocWillSave(PDFDoc document) {
    }

    @Override
    public void onDocSaved(PDFDoc document, int error) {
    }
}
