/*
 * Refreshes one stamp annotation through its handler whenever an annotation event arrives, but
 * only while that annotation is still the document's current selection.
 */
package app.stamp.ui;

import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;

import app.ofd.freetext.util.AnnotEvent;

public class AnnotSelectListener implements AnnotEvent.AnnotEventListener {
    public final StampAnnotHandler handler;
    public final Annot annot;

    public AnnotSelectListener(StampAnnotHandler handler, Annot annot) {
        this.handler = handler;
        this.annot = annot;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean idle) {
        // This is a reference comparison, so once another annotation is selected the event does
        // nothing; the idle flag is ignored.
        if (annot == DocumentManager.getInstance().getCurrentAnnot()) {
            StampAnnotHandler.refreshAnnot(handler, annot);
        }
    }
}
