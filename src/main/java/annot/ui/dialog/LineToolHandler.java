package annot.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.RectF;

public class LineToolHandler implements DialogInterface.OnDismissListener {
    public final DocEventHandler host;
    public final int pageIndex;

    public LineToolHandler(DocEventHandler host, int pageIndex) {
        this.host = host;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        DocEventHandler.popup(this.host, false);
        DocEventHandler.setFlag(this.host, false);
        RectF dialogRect = new RectF(DocEventHandler.dialogRect(this.host));
        DocEventHandler.pdfViewCtrl(this.host).convertPdfRectToPageViewRect(dialogRect, dialogRect, this.pageIndex);
        DocEventHandler.pdfViewCtrl(this.host).convertPageViewRectToDisplayViewRect(dialogRect, dialogRect, this.pageIndex);
        Rect tmpRect = new Rect();
        dialogRect.roundOut(tmpRect);
        DocEventHandler.setRedrawRect(this.host, tmpRect);
        DocEventHandler.pdfViewCtrl(this.host).invalidate(tmpRect);
        // The host's rect is emptied only after the copy was taken, so the repaint above still
        // uses the old bounds.
        DocEventHandler.dialogRect(this.host).setEmpty();
    }
}
