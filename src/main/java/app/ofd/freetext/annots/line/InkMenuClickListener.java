/*
 * Clears the owning tool handler's list of Line annotations whenever a document finishes opening
 * or closing, so lines from one document never carry over to the next. The other document
 * callbacks are deliberately empty.
 */
package app.ofd.freetext.annots.line;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.annots.Line;

import java.util.List;

public class InkMenuClickListener implements OFDViewCtrl.IDocEventListener {

    public final LineToolHandler owner;

    public InkMenuClickListener(LineToolHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onDocWillOpen() {
    }

    @Override
    public void onDocOpened(PDFDoc document, int i) {
        List<Line> lines = owner.lines;
        // The owner's list may be null, and then there is nothing to clear.
        if (lines != null) {
            lines.clear();
        }
    }

    @Override
    public void onDocWillClose(PDFDoc pDFDocument) {
    }

    @Override
    public void onDocClosed(PDFDoc pDFDocument, int i) {
        List<Line> lines = owner.lines;
        if (lines != null) {
            lines.clear();
        }
    }

    @Override
    public void onDocWillSave(PDFDoc pDFDocument) {
    }

    @Override
    public void onDocSaved(PDFDoc pDFDocument, int i) {
    }
}
