/*
 * Annotation event listener holding a document controller; its handler ignores each event and the
 * flag passed with it.
 */
package app.ui.pdf.annot.note;

import app.ofd.freetext.util.AnnotEvent;

public class RemoveAnnotCallback implements AnnotEvent.AnnotEventListener {
    public final DocumentController owner;

    public RemoveAnnotCallback(DocumentController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean z) {
    }
}
