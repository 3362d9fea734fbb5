package app.ui.annot.menu.attach;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.FileAttachment;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import app.ui.annot.controls.popup.AnnotMenu;
import annot.info.AnnotAction;

/**
 * Popup menu handler for one file attachment annotation. Every selection closes the popup first,
 * even an item id that matches no branch.
 */
public class AnnotationModuleProvider implements AnnotMenu.MenuActionListener {
    public final AddAnnotCallback module;
    public final Annot annot;

    public AnnotationModuleProvider(AddAnnotCallback module, Annot annot) {
        this.module = module;
        this.annot = annot;
    }

    @Override
    public void onMenuItemSelected(int itemId) {
        AddAnnotCallback.getPopupWindow(module).dismiss();

        // Delete the annotation
        if (itemId == 2) {
            AddAnnotCallback.doAnnotAction(module, annot, AnnotAction.ActionCallback.DELETE);
            // Item 2 records a DELETE action for this annotation before passing it on together
            // with the module's current annotation.
            AddAnnotCallback.performAnnotAction(module, AddAnnotCallback.getAnnot(module), annot, null);
            return;
        }

        if (itemId == 3) {
            DocumentManager.getInstance().setCurrentAnnot(AddAnnotCallback.getAnnot(module), null);
            AddAnnotCallback.showAnnotEditor(module, AddAnnotCallback.getViewCtrl(module), AddAnnotCallback.getUndoRedoManager(module));
            return;
        }

        if (itemId == 6) {
            AddAnnotCallback.setEditing(module, true);
            int[] textColors = new int[PropertyBar.PB_COLORS_TEXT.length];
            System.arraycopy(PropertyBar.PB_COLORS_TEXT, 0, textColors, 0, textColors.length);
            textColors[0] = PropertyBar.PB_COLORS_TEXT[0];
            AddAnnotCallback.getPropertyBar(module).setColors(textColors);

            try {
                // The casts below require the annotation to be a FileAttachment; any other type
                // throws ClassCastException here.
                AddAnnotCallback.getPropertyBar(module).setProperty(1L, (int) annot.getBorderColor());
                // Opacity is a float from 0 to 1, scaled to 0–255 with rounding and then to the
                // bar's 0–100 scale, e.g. 0.5 → 128.
                AddAnnotCallback.getPropertyBar(module).setProperty(2L, AppDmUtil.opacity255To100((int) (((FileAttachment) annot).getOpacity() * 255 + 0.5f)));
                String iconName = ((FileAttachment) annot).getIconName();
                AddAnnotCallback.getPropertyBar(module).setProperty(268435456L, iconName);
            } catch (OFDException e) {
                e.printStackTrace();
            }

            AddAnnotCallback.getPropertyBar(module).setPropertyChangeListener(module);
            AddAnnotCallback.getPropertyBar(module).setArrowVisible(false);
            AddAnnotCallback.getPropertyBar(module).reset(268435459L);
            AddAnnotCallback.getPropertyBar(module).show(AddAnnotCallback.getPanelView(module), false);
        }
    }
}
