package app.annot.popup;

import android.graphics.PointF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.uiextensions.DocumentManager;

import app.propertybar.AnnotMenu;

public class PopupShowCallback implements AnnotMenu.MenuActionListener {
    public final PresenterDeactivateListener owner;
    public final PDFPage page;

    public PopupShowCallback(PresenterDeactivateListener owner, PDFPage page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onAction(int action) {
        // Action 11 adds a point annotation at the recorded press point on the current page. Every
        // other action only closes the popup.
        if (action == 11) {
            PDFPage pdfPage = null;
            try {
                pdfPage = PresenterDeactivateListener.getPdfView(this.owner).getDoc().getPage(this.owner.currentPage);
            } catch (OFDException e) {
                e.printStackTrace();
            }
            // If the page cannot be fetched, this returns early and leaves the popup open and the
            // active handler unchanged.
            if (pdfPage == null) {
                return;
            }
            PointF annotPoint = new PointF(PresenterDeactivateListener.getDownPoint(this.owner).x,
                    PresenterDeactivateListener.getDownPoint(this.owner).y);
            DocumentManager dm = DocumentManager.getInstance();
            dm.i1llllllllllllliJllllllJ(PresenterDeactivateListener.getPdfView(this.owner), this.page,
                    new PointAnnot(annotPoint, this.owner.currentPage),
                    PresenterDeactivateListener.getBookmarkStore(this.owner));
        }
        // Reached for every action except a failed page fetch.
        this.owner.popupShowing = false;
        this.owner.popup.dismiss();
        PresenterDeactivateListener.setActiveHandler(this.owner, null);
    }
}
