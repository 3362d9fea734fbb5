package annot.ui.dialog;

import android.graphics.RectF;

import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;

import app.core.ui.annot.PrintDialogHost;

public class AnnotationModuleProvider implements PrintDialogHost {
    public final AbstractModule controller;
    public final int pageIndex;
    public final Annot annot;
    public final int replyIndex;
    public final int sequence;
    public final Annot annot2;

    public AnnotationModuleProvider(AbstractModule controller, int pageIndex, Annot annot, int replyIndex, int sequence, Annot annot2) {
        this.controller = controller;
        this.pageIndex = pageIndex;
        this.annot = annot;
        this.replyIndex = replyIndex;
        this.sequence = sequence;
        this.annot2 = annot2;
    }

    @Override
    public int getReplyIndex() {
        return this.replyIndex;
    }

    @Override
    public DateTime getModifiedDate() {
        try {
            return this.annot2.getModifiedDateTime();
        } catch (OFDException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getPageIndex() {
        return this.pageIndex;
    }

    @Override
    public int getType() {
        // Fixed type code, together with the fixed intent below. Every instance reports the same
        // values regardless of the annotations it was given.
        return 12;
    }

    @Override
    public float getLineWidth() {
        return 0.0F;
    }

    @Override
    public String getIntent() {
        return "Replace";
    }

    @Override
    public RectF getBounds() {
        // No bounds are supplied, so callers get null rather than an empty rect.
        return null;
    }

    @Override
    public int getSequence() {
        return this.sequence;
    }

    @Override
    public String getContent() {
        try {
            return this.annot2.getContent();
        } catch (OFDException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getSubject() {
        return null;
    }

    @Override
    public String getUniqueId() {
        try {
            return this.annot.getUniqueID();
        } catch (OFDException e) {
            e.printStackTrace();
            return null;
        }
    }
}
