package annot.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Redraws the area the dialog covered once it is dismissed, in display coordinates.
 */
public class DismissRedrawListener implements DialogInterface.OnDismissListener {
    public final DocEventHandler host;
    public final int pageIndex;

    public DismissRedrawListener(DocEventHandler host, int pageIndex) {
        this.host = host;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        DocEventHandler.popup(this.host, false);
        // Works on a copy taken before resetDialog, so the conversions below use the rect as it
        // was at dismissal.
        RectF dialogRect = new RectF(DocEventHandler.dialogRect(this.host));
        DocEventHandler.resetDialog(this.host);
        DocEventHandler.pdfViewCtrl(this.host).convertPdfRectToPageViewRect(dialogRect, dialogRect, this.pageIndex);
        DocEventHandler.pdfViewCtrl(this.host).convertPageViewRectToDisplayViewRect(dialogRect, dialogRect, this.pageIndex);
        Rect tmpRect = new Rect();
        // roundOut grows to whole pixels, e.g. 10.2..20.7 becomes 10..21, so partly covered edge
        // pixels are redrawn.
        dialogRect.roundOut(tmpRect);
        DocEventHandler.setRedrawRect(this.host, tmpRect);
        DocEventHandler.pdfViewCtrl(this.host).invalidate(tmpRect);
    }
}
