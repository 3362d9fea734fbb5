/*
 * Accepts annotation events and ignores each one, so registering it has no effect when an event
 * fires.
 */
package app.ui.pdf.annot.note;

import app.ofd.freetext.util.AnnotEvent;

/**
 * No-op property change listener. Does nothing.
 */
public class NoOpPropertyListener implements AnnotEvent.AnnotEventListener {

    public final DocumentController handler;

    public NoOpPropertyListener(DocumentController handler) {
        this.handler = handler;
    }

    /**
     * Both the event and the flag are discarded.
     */
    @Override
    public void onAnnotEvent(AnnotEvent event, boolean flag) {
        // no-op
    }
}
