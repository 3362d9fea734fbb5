/*
 * Click handler that converts a stored page-view point into PDF coordinates on one page and asks
 * the host to build and add a line annotation there. The annotation is made by
 * DocEventHandler.createLineAnnot and passed to addLineAnnot, together with a
 * PresenterDeactivateListener built around this listener, which records reported annotations for
 * undo. The dialog and soft keyboard are closed afterwards.
 */
package annot.ui.dialog;

import android.graphics.PointF;
import android.view.View;

import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.utils.AppUtil;

public class AnnotPointClickListener implements View.OnClickListener {

    public final PointF point;
    public final DocEventHandler host;
    public final int pageIndex;

    public AnnotPointClickListener(DocEventHandler host, PointF point, int pageIndex) {
        this.host = host;
        this.point = point;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onClick(View view) {
        // Copies the stored point, so the in-place conversion below leaves the point field
        // unchanged for any later click.
        PointF pt = new PointF(point.x, point.y);
        // Source and destination are the same object, so pt is overwritten with its PDF-space
        // coordinates for pageIndex.
        DocEventHandler.getPdfViewCtrl(host).convertPageViewPtToPdfPt(pt, pt, pageIndex);
        DocEventHandler.addLineAnnot(host,
                pageIndex,
                DocEventHandler.createLineAnnot(
                        host,
                        DocEventHandler.getAnnotHandler(host),
                        DocEventHandler.getLineTool(host),
                        pageIndex,
                        pt
                ),
                DocEventHandler.getPageView(host),
                DocEventHandler.getAnnotHandler(host),
                new PresenterDeactivateListener(this)
        );
        DocEventHandler.getDialog(host).dismiss();
        AppUtil.dismissInputSoft(DocEventHandler.getInput(host));
        // The current tool handler is cleared only when the ink tool is not active; otherwise it
        // is left in place.
        if (!DocEventHandler.isInkToolActive(host)) {
            ((UIExtensionsManager) DocEventHandler.getPdfViewCtrl(host).getUIExtensionsManager()).setCurrentToolHandler(null);
        }
    }
}
