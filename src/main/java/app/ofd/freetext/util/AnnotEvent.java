package app.ofd.freetext.util;

import com.mivabex.sdk.pdf.annots.Annot;

/**
 * An annotation operation (add, modify, delete) that the reader carried out, handed to whoever
 * waits for it.
 */
public class AnnotEvent {
    public Annot annot;

    /** Told when an annotation operation has been carried out. */
    public interface AnnotEventListener {
        void onAnnotEvent(AnnotEvent event, boolean success);
    }

}
