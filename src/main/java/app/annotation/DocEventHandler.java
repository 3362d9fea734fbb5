/*
 * Resets the ink-sign tool's state whenever the viewer opens or closes a document. Both events
 * clear the owner's drawn and PDF path lists, the path list returned by getAllPaths and the
 * owner's strokes. They then unset the UI manager's current tool handler, so no drawing tool stays
 * active across documents. Opening also records the new document on the owner. The save and
 * will-open, will-close and will-save callbacks do nothing.
 */
package app.annotation;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.uiextensions.UIExtensionsManager;

/**
 * 文档生命周期事件处理器。
 *
 * <p>文档打开时记录文档引用；文档打开和关闭时都会清空 {@link AnnotMenu} 中的缓存，
 * 并重置当前工具处理器。</p>
 *
 * @see AnnotMenu
 * @see OFDViewCtrl.IDocEventListener
 */
public class DocEventHandler implements OFDViewCtrl.IDocEventListener {

    public final InkSignToolHandler owner;

    public DocEventHandler(InkSignToolHandler menu) {
        this.owner = menu;
    }

    @Override
    public void onDocClosed(PDFDoc doc, int i) {
        // Each collection is null-checked first, so an owner whose lists were never created is
        // skipped instead of failing.
        if (owner.drawnPaths != null) {
            owner.drawnPaths.clear();
        }
        if (owner.pdfPaths != null) {
            owner.pdfPaths.clear();
        }
        // getAllPaths takes no owner, so the list it returns is not tied to this handler's owner.
        if (InkSignToolHandler.getAllPaths() != null) {
            InkSignToolHandler.getAllPaths().clear();
        }
        if (InkSignToolHandler.getStrokes(owner) != null) {
            InkSignToolHandler.getStrokes(owner).clear();
        }
        UIExtensionsManager uiManager = (UIExtensionsManager) InkSignToolHandler.getViewCtrl(owner).getUIExtensionsManager();
        uiManager.setCurrentToolHandler(null);
    }

    @Override
    public void onDocOpened(PDFDoc doc, int i) {
        // The owner keeps this reference afterwards, because onDocClosed does not reset it.
        owner.pdfDoc = doc;
        if (owner.drawnPaths != null) {
            owner.drawnPaths.clear();
        }
        if (owner.pdfPaths != null) {
            owner.pdfPaths.clear();
        }
        if (InkSignToolHandler.getAllPaths() != null) {
            InkSignToolHandler.getAllPaths().clear();
        }
        if (InkSignToolHandler.getStrokes(owner) != null) {
            InkSignToolHandler.getStrokes(owner).clear();
        }
        UIExtensionsManager uiManager = (UIExtensionsManager) InkSignToolHandler.getOfdViewCtrl(owner).getUIExtensionsManager();
        uiManager.setCurrentToolHandler(null);
    }

    @Override
    public void onDocSaved(PDFDoc doc, int i) {

    }

    @Override
    public void onDocWillClose(PDFDoc doc) {
    }

    @Override
    public void onDocWillOpen() {

    }

    @Override
    public void onDocWillSave(PDFDoc doc) {
    }
}
