/*
 * Annotation listener that, when told a strikeout was added, joins it to a given caret in one
 * annotation group, styles it from a TextAnnotSource, rebuilds its appearance and then reports the
 * caret instead of the strikeout to a further listener. Events with more false, a null annotation
 * or any other annotation type are ignored.
 */
package annot.ui.dialog;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Caret;
import com.mivabex.sdk.pdf.annots.Markup;
import com.mivabex.sdk.pdf.annots.StrikeOut;

import app.core.ui.annot.squiggly.TextAnnotSource;
import app.ofd.freetext.util.AnnotEvent;

public class InkAddAnnotTask implements AnnotEvent.AnnotEventListener {

    public final DocEventHandler host;
    public final Caret caret;
    public final TextAnnotSource style;
    public final PDFPage page;
    public final AnnotEvent.AnnotEventListener undoCallback;

    public InkAddAnnotTask(DocEventHandler host, Caret caret, PDFPage page, TextAnnotSource style, AnnotEvent.AnnotEventListener undoCallback) {
        this.host = host;
        this.caret = caret;
        this.page =page;
        this.style = style;
        this.undoCallback = undoCallback;
    }

    @Override
    public void onUndoCallback(AnnotEvent event, boolean more) {
        if (more && event.annot != null && (event.annot instanceof StrikeOut)) {
            StrikeOut strikeout = (StrikeOut) event.annot;
            try {
                // Group the strikeout with the caret and apply the style to it
                strikeout.setIntent("StrikeOutTextEdit");
                // The caret is at index 0 of the group array and the strikeout at index 1.
                page.setAnnotGroup(new Markup[]{caret, strikeout}, 0);
                strikeout.setBorderColor(this.style.getBorderColor());
                // The style holds opacity as 0 to 255 while the annotation takes a 0 to 1 float;
                // for example 128 becomes 128 / 255, about 0.502.
                strikeout.setOpacity(((float) this.style.getOpacity()) / 255.0f);
                // Comes after the color and opacity are set, so the rebuilt appearance shows them.
                strikeout.resetAppearanceStream();

                // Pass the caret on as the added annotation
                AnnotEvent undoEvent = new AnnotEvent();
                undoEvent.annot = caret;
                // more is passed as true, so listeners that return early when it is false, such as
                // the undo listeners in this package, still record the caret.
                this.undoCallback.onUndoCallback(undoEvent,true);
            } catch (OFDException e) {
                // Steps already applied before a failure stay in place, and the caret is not
                // reported.
                e.printStackTrace();
            }
        }
    }
}
