/*
 * Holds a TagNodeMode but gives all six document event callbacks empty bodies, so open, close and
 * save events change no state in the mode or here.
 */
package app.ui.modules.tagnode;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.uiextensions.modules.tagnode.TagNodeMode;

public class TagNodeDocEventListener implements OFDViewCtrl.IDocEventListener {
    public final TagNodeMode mode;

    public TagNodeDocEventListener(TagNodeMode mode) {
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
