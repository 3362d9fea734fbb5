package annot.ui.dialog;

import android.graphics.RectF;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Markup;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import app.core.ui.annot.event.AnnotEvent.ActionCallback;
import app.core.ui.propertybar.menu.AnnotationModuleProvider;

public class AnnotMenu2 implements AnnotationModuleProvider.MenuActionListener {
    public final AbstractModule controller;
    public final Annot annot;

    public AnnotMenu2(AbstractModule controller, Annot annot) {
        this.controller = controller;
        this.annot = annot;
    }

    @Override
    public void onMenuAction(int menuItem) {
        try {
            int pageIndex = this.annot.getPage().getIndex();
            if (menuItem == 3) {
                DocumentManager.getInstance().setCurrentAnnot(AbstractModule.owner(this.controller), null);
              // Choices 3 and 4 differ only in which UIAnnotReply helper receives the same
              // arguments.
              UIAnnotReply.i1illllll1Jlllllllll1lllllll(AbstractModule.presenter(this.controller), AbstractModule.owner(this.controller), AbstractModule.replyIndex(this.controller), this.annot);
            } else if (menuItem == 4) {
                DocumentManager.getInstance().setCurrentAnnot(AbstractModule.owner(this.controller), null);
                UIAnnotReply.i1llllllllllllliJllllllJ(AbstractModule.presenter(this.controller), AbstractModule.owner(this.controller), AbstractModule.replyIndex(this.controller), this.annot);
            } else if (menuItem == 2 && this.annot == DocumentManager.getInstance().getCurrentAnnot()) {
                AbstractModule.setAction(this.controller, this.annot, ActionCallback.DELETE);
                AbstractModule.performAction(this.controller, pageIndex, this.annot, null);
            } else if (menuItem == 6) {
                AbstractModule.dialog(this.controller).dismiss();
                AbstractModule.switchProperty(this.controller, true);
                // The caret palette is copied into a fresh array, so setColors receives its own
                // array rather than the shared static one.
                int[] fullColors = new int[PropertyBar.PB_COLORS_CARET.length];
                System.arraycopy(PropertyBar.PB_COLORS_CARET, 0, fullColors, 0, fullColors.length);
                fullColors[0] = PropertyBar.PB_COLORS_CARET[0];
                AbstractModule.propertyBar(this.controller).setColors(fullColors);

                try {
                    // Seeding reads the document's current annotation, not this.annot. The two
                    // match only when this menu belongs to the current annotation.
                    AbstractModule.propertyBar(this.controller).setProperty(1L, (int) DocumentManager.getInstance().getCurrentAnnot().getBorderColor());
                    // Opacity is scaled to 0..255 with rounding before the helper maps it to the
                    // bar's scale. For example, 0.5 gives 127.5, adding 0.5 gives 128.0, and the
                    // cast yields 128.
                    int opacity = AppDmUtil.opacity255To100((int) ((((Markup) DocumentManager.getInstance().getCurrentAnnot()).getOpacity() * 255.0F) + 0.5F));
                    AbstractModule.propertyBar(this.controller).setProperty(2L, opacity);
                    AbstractModule.propertyBar(this.controller).reset(3L);
                } catch (OFDException exception) {
                    exception.printStackTrace();
                }

                // Anchor the property bar on the annotation, including its linked annotation if any.
                RectF targetRect = new RectF();
                // When the page is not visible, targetRect stays empty and the bar is shown with
                // that empty rect.
                if (AbstractModule.owner(this.controller).isPageVisible(pageIndex)) {
                    AbstractModule.owner(this.controller).convertPdfRectToPageViewRect(this.annot.getRect(), targetRect, pageIndex);
                    boolean ofdDoc = AbstractModule.owner(this.controller).getDoc().isOFD();
                    if (AppAnnotUtil.JJJlllllllllllllJi1JilJ(ofdDoc, this.annot)) {
                        // The linked annotation's rect is converted in place using the same page
                        // index, then unioned into the target.
                        Annot replyAnnot = AppAnnotUtil.i1llllllllllllliJllllllJ(ofdDoc, this.annot);
                        RectF replyRect = replyAnnot.getRect();
                        AbstractModule.owner(this.controller).convertPdfRectToPageViewRect(replyRect, replyRect, pageIndex);
                        targetRect.union(replyRect);
                    }

                    // Conversion to display coordinates comes after the union, so both rects are
                    // in page-view space when they are merged.
                    AbstractModule.owner(this.controller).convertPageViewRectToDisplayViewRect(targetRect, targetRect, pageIndex);
                }

                AbstractModule.propertyBar(this.controller).show(targetRect, false);
                AbstractModule.propertyBar(this.controller).setPropertyChangeListener(AbstractModule.propertyChangeListener(this.controller));
            }
        } catch (OFDException exception) {
            exception.printStackTrace();
        }

    }
}
