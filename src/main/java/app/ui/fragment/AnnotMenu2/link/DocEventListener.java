/*
 * Listens to the view control's document events and acts only before a document closes: the link
 * handler reached through the module drops a selected link, so no selection points into the
 * closing document. All other events are ignored.
 */
package app.ui.fragment.AnnotMenu2.link;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.uiextensions.annots.link.LinkModule;

/** Drops a selected link when its document closes. */
public class DocEventListener implements OFDViewCtrl.IDocEventListener {
    public final LinkModule module;

    public DocEventListener(LinkModule module) {
        this.module = module;
    }

    @Override
    public void onDocWillOpen() {
    }

    @Override
    public void onDocOpened(PDFDoc doc, int errCode) {
    }

    @Override
    public void onDocWillClose(PDFDoc doc) {
        LinkAnnotHandler handler = LinkModule.annotHandlerOf(module);
        // The module may have no link handler yet, in which case there is nothing to drop.
        if (handler != null) {
            handler.deselect();
        }
    }

    @Override
    public void onDocClosed(PDFDoc doc, int errCode) {
    }

    @Override
    public void onDocWillSave(PDFDoc doc) {
    }

    @Override
    public void onDocSaved(PDFDoc doc, int errCode) {
    }
}
