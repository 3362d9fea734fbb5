package app.ink.annot.handler;

import app.ofd.freetext.util.AnnotEvent;
import com.mivabex.uiextensions.annots.ink.InkAnnotHandler;

/**
 * Annot event that keeps the InkAnnotHandler it was created for.
 */
public class ClipConfirmDialog extends AnnotEvent {
    /**
     * Handler reference for callback context.
     */
    public final InkAnnotHandler annotHandler;

    /**
     * The handler is stored as given, with no null check.
     */
    public ClipConfirmDialog(InkAnnotHandler handler) {
        this.annotHandler = handler;
    }
}
