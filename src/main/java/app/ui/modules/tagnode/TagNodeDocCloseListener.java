/*
 * Clears the owning TagNodeSupport's modified flag once a document has closed and ignores the
 * other five document events. TagNodeSupport creates one of these in its constructor.
 */
package app.ui.modules.tagnode;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;

public class TagNodeDocCloseListener implements OFDViewCtrl.IDocEventListener {
    public final TagNodeSupport owner;

    public TagNodeDocCloseListener(TagNodeSupport owner) {
        this.owner = owner;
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
        // The flag is cleared whatever error code the close reports.
        owner.setModified(false);
    }

    @Override
    public void onDocWillSave(PDFDoc document) {
    }

    @Override
    public void onDocSaved(PDFDoc document, int error) {
    }
}
