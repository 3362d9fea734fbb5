/*
 * Handles taps on the text-selection popup menu for one page. Tag 1 copies the selected text to
 * the clipboard, shows a toast, clears the selection and repaints the area it covered. Tags 7, 8,
 * 9 and 10 each pass the page, a different item wrapping this action and the module's menu
 * callback to the document manager. For every tag but 1, selecting is then cleared, the menu is
 * dismissed and the handler deactivated, unless the current page lookup returned null.
 */
package app.annot.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.ClipboardManager;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;

import app.ofd.freetext.util.ToastUtil;
import app.propertybar.AnnotMenu;

public class TextSelectMenuAction implements AnnotMenu.MenuActionListener {
    public final TextSelectToolHandler module;
    public final PDFPage page;
    public TextSelectMenuAction(TextSelectToolHandler module, PDFPage page){
        this.module = module;
        this.page = page;
    }
    @Override
    public void onMenuItemClick(int tag) {
        if (tag == 1) {
            ClipboardManager cmb = (ClipboardManager) TextSelectToolHandler.getContext(module).getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(module.selectionModel.extractText(page, TextSelectToolHandler.getTextPage(module)));
            ToastUtil.showToastById((Activity) TextSelectToolHandler.getContext(module), R.string.fm_annot_copy);
            // The bounding rectangle is copied before reset, so the old selection's area is still
            // known for repainting.
            RectF rectF = new RectF(module.selectionModel.getBoundingRect());
            module.selectionModel.reset();
            // Each conversion writes back into rectF, taking it from PDF space to page view space,
            // then to display view space.
            TextSelectToolHandler.getViewCtrl(module).convertPdfRectToPageViewRect(rectF, rectF, module.currentPage);
            TextSelectToolHandler.getViewCtrl(module).convertPageViewRectToDisplayViewRect(rectF, rectF, module.currentPage);
            // Merging with tempRect makes the repaint cover that area as well as the converted
            // selection.
            rectF = module.mergeSelectionRects(rectF, module.tempRect);
            Rect rect = new Rect();
            // roundOut rounds outward, so partly covered edge pixels are still invalidated.
            rectF.roundOut(rect);
            module.inflateHandleRect(rect);
            TextSelectToolHandler.getViewCtrl(module).invalidate(rect);
            module.selecting = false;
            module.annotMenu.dismiss();
        } else {
            try {
                if (tag == 7) {
                    // This return skips the flag clearing, menu dismissal and deactivation that
                    // follow the try block.
                    if (TextSelectToolHandler.getViewCtrl(module).getDoc().getPage(module.currentPage) == null) {
                        return;
                    }
                    DocumentManager.getInstance().i1llllllllllllliJllllllJ(TextSelectToolHandler.getViewCtrl(module), page, new HighlightItem(this), TextSelectToolHandler.getMenuActionCallback(module));
                } else if (tag == 8) {
                    if (TextSelectToolHandler.getViewCtrl(module).getDoc().getPage(module.currentPage) == null) {
                        return;
                    }
                    DocumentManager.getInstance().i1llllllllllllliJllllllJ(TextSelectToolHandler.getViewCtrl(module), page, new MagnifierAction(this), TextSelectToolHandler.getMenuActionCallback(module));
                } else if (tag == 9) {
                    if (TextSelectToolHandler.getViewCtrl(module).getDoc().getPage(module.currentPage) == null){
                        return;
                    }
                    DocumentManager.getInstance().i1llllllllllllliJllllllJ(TextSelectToolHandler.getViewCtrl(module), page, new SquigglyItem(this), TextSelectToolHandler.getMenuActionCallback(module));
                } else if (tag == 10) {
                    if (TextSelectToolHandler.getViewCtrl(module).getDoc().getPage(module.currentPage) == null) {
                        return;
                    }
                    DocumentManager.getInstance().i1llllllllllllliJllllllJ(TextSelectToolHandler.getViewCtrl(module), page, new PopupActionItem(this), TextSelectToolHandler.getMenuActionCallback(module));
                }
            } catch (OFDException e) {
                // The exception is only printed, and the flow continues on to clear selecting,
                // dismiss the menu and deactivate.
                e.printStackTrace();
            }
            module.selecting = false;
            module.annotMenu.dismiss();
            module.onDeactivate();
        }
    }
}
