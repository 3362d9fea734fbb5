/*
 * Implements every document open, close and save callback with an empty body, so it takes no
 * action for any of the six events; it only holds the OfficeDocMode it was built with.
 */
package app.viewer.controls.officedoc;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.uiextensions.modules.officedoc.OfficeDocMode;

public class EmptyDocListener implements OFDViewCtrl.IDocEventListener {
    public final OfficeDocMode mode;

    public EmptyDocListener(OfficeDocMode mode) {
        this.mode = mode;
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
