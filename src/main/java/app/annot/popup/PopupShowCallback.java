/*
 * Handles clicks on the text-select popup menu. For action 11 it checks that the handler's current
 * page can be fetched, then passes the view control, the stored page, a point annotation built
 * from the recorded press point and the handler's menu callback to DocumentManager. After any
 * other action, or a completed action 11, it ends the long press, closes the menu and clears the
 * press point.
 */
package app.annot.popup;

import android.graphics.PointF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.uiextensions.DocumentManager;

import app.propertybar.AnnotMenu;

public class PopupShowCallback implements AnnotMenu.MenuActionListener {
    public final TextSelectToolHandler owner;
    public final PDFPage page;

    public PopupShowCallback(TextSelectToolHandler owner, PDFPage page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onMenuItemClick(int action) {
        if (action == 11) {
            PDFPage pdfPage = null;
            try {
                // getPage may throw OFDException; the trace is printed and pdfPage stays null, so
                // the null check below covers both a failure and a null return.
                pdfPage = TextSelectToolHandler.getViewCtrl(this.owner).getDoc().getPage(this.owner.currentPage);
            } catch (OFDException e) {
                e.printStackTrace();
            }
            // If the page cannot be fetched, this returns early and leaves the popup open and the
            // press point kept.
            if (pdfPage == null) {
                return;
            }
            PointF annotPoint = new PointF(TextSelectToolHandler.getDownPoint(this.owner).x,
                    TextSelectToolHandler.getDownPoint(this.owner).y);
            DocumentManager dm = DocumentManager.getInstance();
            // The fetched pdfPage serves only as an existence check; the call receives this.page,
            // supplied at construction.
            dm.i1llllllllllllliJllllllJ(TextSelectToolHandler.getViewCtrl(this.owner), this.page,
                    new PointAnnot(annotPoint, this.owner.currentPage),
                    TextSelectToolHandler.getMenuActionCallback(this.owner));
        }
        // These steps also run for actions other than 11, so any click closes the menu and resets
        // the cached press point to null.
        this.owner.longPressing = false;
        this.owner.annotMenu.dismiss();
        TextSelectToolHandler.setDownPointCache(this.owner, null);
    }
}
