/*
 * Annotation event listener tied to a document controller; its handler takes no action on any
 * event.
 */
package app.ui.pdf.annot.note;

import app.ofd.freetext.util.AnnotEvent;

public class DeselectCallback implements AnnotEvent.AnnotEventListener {
    public final DocumentController owner;

    public DeselectCallback(DocumentController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean byUser) {
    }
}
