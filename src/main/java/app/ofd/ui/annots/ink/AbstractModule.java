/*
 * Listens for annotation events and resets the ink annotation handler's status whenever the
 * handler's annotation is no longer the document's current annotation.
 */
package app.ofd.ui.annots.ink;

import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.ink.InkAnnotHandler;
import app.ofd.freetext.util.AnnotEvent;

public class AbstractModule implements AnnotEvent.AnnotEventListener {
    public final InkAnnotHandler handler;

    public AbstractModule(InkAnnotHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean result) {
        // The test compares object references, and runs for every event whatever its result.
        if (InkAnnotHandler.getAnnot(handler) != DocumentManager.getInstance().getCurrentAnnot()) {
            handler.resetStatus();
        }
    }
}
