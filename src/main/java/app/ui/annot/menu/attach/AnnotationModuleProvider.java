/*
 * Handles a click on the popup menu of a selected file-attachment annotation. It first closes the
 * popup, then acts on the item id: id 2 deletes the annotation, id 3 opens the annotation editor,
 * and id 6 loads the annotation's border color, opacity and icon name into the property bar and
 * shows it. All shared state is read through static accessors of AnnotViewState on the held
 * module.
 */
package app.ui.annot.menu.attach;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.FileAttachment;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import app.propertybar.AnnotMenu;
import annot.info.AnnotAction;

public class AnnotationModuleProvider implements AnnotMenu.MenuActionListener {
    public final AnnotViewState module;
    public final Annot annot;

    public AnnotationModuleProvider(AnnotViewState module, Annot annot) {
        this.module = module;
        this.annot = annot;
    }

    @Override
    public void onMenuItemClick(int itemId) {
        // The popup closes before the id is checked, so it also closes for ids that match no
        // branch.
        AnnotViewState.getPopupWindow(module).dismiss();

        // Delete the annotation
        if (itemId == 2) {
            AnnotViewState.doAnnotAction(module, annot, AnnotAction.ActionCallback.DELETE);
            // The delete action runs first; then the module's current annotation and this
            // annotation are both passed on.
            AnnotViewState.performAnnotAction(module, AnnotViewState.getAnnot(module), annot, null);
            return;
        }

        if (itemId == 3) {
            // The module's current annotation, not the field here, is registered as current before
            // the editor opens.
            DocumentManager.getInstance().setCurrentAnnot(AnnotViewState.getViewCtrl(module), AnnotViewState.getAnnot(module));
            AnnotViewState.showAnnotEditor(module, AnnotViewState.getViewCtrl(module), AnnotViewState.getUndoRedoManager(module));
            return;
        }

        if (itemId == 6) {
            AnnotViewState.setEditing(module, true);
            // The text colors are copied into a new array, so the property bar is not handed the
            // shared static array itself.
            int[] textColors = new int[PropertyBar.PB_COLORS_TEXT.length];
            System.arraycopy(PropertyBar.PB_COLORS_TEXT, 0, textColors, 0, textColors.length);
            textColors[0] = PropertyBar.PB_COLORS_TEXT[0];
            AnnotViewState.getPropertyBar(module).setColors(textColors);

            try {
                // These casts require the annotation to be a FileAttachment, and only OFDException
                // is caught.
                AnnotViewState.getPropertyBar(module).setProperty(1L, (int) annot.getBorderColor());
                // Opacity is a fraction, scaled to 0–255 and rounded by adding 0.5 before
                // truncation; 0.5 gives 127.5 + 0.5 = 128, which is then converted to the 0–100
                // scale.
                AnnotViewState.getPropertyBar(module).setProperty(2L, AppDmUtil.opacity255To100((int) (((FileAttachment) annot).getOpacity() * 255 + 0.5f)));
                String iconName = ((FileAttachment) annot).getIconName();
                AnnotViewState.getPropertyBar(module).setProperty(268435456L, iconName);
            } catch (OFDException e) {
                e.printStackTrace();
            }

            // The module receives every property change the user makes in the bar.
            AnnotViewState.getPropertyBar(module).setPropertyChangeListener(module);
            AnnotViewState.getPropertyBar(module).setArrowVisible(false);
            AnnotViewState.getPropertyBar(module).reset(268435459L);
            AnnotViewState.getPropertyBar(module).show(AnnotViewState.getPanelView(module), false);
        }
    }
}
