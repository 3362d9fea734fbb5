/*
 * Document lifecycle listener that keeps an EraserPsiToolHandler and does nothing on any open,
 * close or save event, since every callback body is empty.
 */
package app.annot.stamp;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;

public class AbstractModule implements OFDViewCtrl.IDocEventListener {

    public AbstractModule(EraserPsiToolHandler pageview) {
        this.pageview = pageview;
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

    /**
     * Final and assigned only in the constructor, so it always refers to the handler passed there.
     */
    public final EraserPsiToolHandler pageview;
}
