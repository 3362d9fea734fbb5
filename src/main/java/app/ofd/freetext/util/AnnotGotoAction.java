/*
 * Scrolls the page view to the annotation that a panel node names and makes it the selected
 * annotation whenever an annotation event fires. The annotation is found by the node's page index
 * and UID. Its PDF rectangle is converted to page-view coordinates, and offsets are computed that
 * center the rectangle in the view. Any active tool handler is cleared before the annotation is
 * selected. SDK failures are caught and printed, and no navigation or selection follows them.
 */
package app.ofd.freetext.util;

import android.graphics.PointF;
import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

public class AnnotGotoAction implements AnnotEvent.AnnotEventListener {
    public final OFDViewCtrl viewCtrl;
    public final AnnotNode node;

    public AnnotGotoAction(OFDViewCtrl viewCtrl, AnnotNode node) {
        this.viewCtrl = viewCtrl;
        this.node = node;
    }

    /**
     * Neither the event nor the success flag is read, so every call performs the same navigation.
     */
    @Override
    public void onEvent(AnnotEvent event, boolean success) {
        try {
            Annot annot = AppAnnotUtil.getAnnot(viewCtrl.getDoc().getPage(node.getPageIndex()), node.getUID());
            RectF rectF = annot.getRect();
            RectF viewRect = new RectF();

            // If the conversion fails, the else branch jumps to the rectangle's top-left corner in
            // PDF coordinates and does not center it.
            boolean ret = viewCtrl.convertPdfRectToPageViewRect(rectF, viewRect, node.getPageIndex());
            if (ret) {
                // Centering offset, for example: a 200-wide rect at left 500 in a 1000-wide view
                // gives offsetX = 500 - (1000 - 200) / 2 = 100.
                float offsetX = viewRect.left - (viewCtrl.getWidth() - viewRect.width()) / 2f;
                float offsetY = viewRect.top - (viewCtrl.getHeight() - viewRect.height()) / 2f;
                viewCtrl.gotoPage(node.getPageIndex(), offsetX, offsetY);
            } else {
                viewCtrl.gotoPage(node.getPageIndex(), new PointF(rectF.left, rectF.top));
            }
            if (((UIExtensionsManager) viewCtrl.getUIExtensionsManager()).getCurrentToolHandler() != null) {
                ((UIExtensionsManager) viewCtrl.getUIExtensionsManager()).setCurrentToolHandler(null);
            }
            DocumentManager.getInstance().setCurrentAnnot(viewCtrl, annot);
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }
}
