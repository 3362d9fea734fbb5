/*
 * Handles clicks on a squiggly annotation's context menu by item id: 1 copies the annotation's
 * content, 2 deletes it, 6 starts color editing, and 3 and 4 hand it to two reply helpers. Ids not
 * listed do nothing. Each branch reaches module state through static accessors on AnnotMenu2.
 */
package app.core.ui.annot.squiggly.listener;

import android.app.Activity;
import android.text.ClipboardManager;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import annot.info.AnnotAction;
import app.core.ui.controls.propertybar.AnnotMenu;
import app.ofd.freetext.util.AnnotEvent;
import app.ofd.freetext.util.ToastUtil;

public class SquigglyMenuListener implements AnnotMenu.MenuActionListener {
    public final Annot annot;
    public final AnnotMenu2 module;

    public SquigglyMenuListener(AnnotMenu2 module, Annot annot) {
        this.module = module;
        this.annot = annot;
    }

    @Override
    public void onMenuItemClick(int id) {
        try {
            // Copy puts the content on the system clipboard, shows a confirmation toast, then
            // updates the document manager's current annotation.
            if (id == 1) {
                ClipboardManager clipboard = (ClipboardManager) AnnotMenu2.getContext(this.module).getSystemService("clipboard");
                this.annot.getContent();
                clipboard.setText(this.annot.getContent());
                ToastUtil.showToastById((Activity) AnnotMenu2.getContext(this.module), R.string.fm_annot_copy);
                DocumentManager.getInstance().setCurrentAnnot(AnnotMenu2.getAnnot(this.module), null);
            } else if (id == 2) {
                AnnotMenu2.performAction(this.module, this.annot, AnnotAction.ActionCallback.DELETE);
                AnnotMenu2.deleteAnnot(this.module, this.annot, (AnnotEvent.AnnotEventListener) null);
            } else if (id == 6) {
                // The menu closes and the shown flag is set before the color array is refilled and
                // the annotation's color is updated.
                AnnotMenu2.getAnnotMenu(this.module).dismiss();
                AnnotMenu2.setMenuShown(this.module, true);
                // arraycopy copies as many entries as the module's color array holds, so
                // PB_COLORS_SQUIGGLY must be at least that long or an IndexOutOfBoundsException is
                // thrown.
                System.arraycopy(PropertyBar.PB_COLORS_SQUIGGLY, 0, AnnotMenu2.getColors(this.module), 0, AnnotMenu2.getColors(this.module).length);
                // Slot 0 is overwritten with the module's current color, so the first entry always
                // shows the color in use.
                AnnotMenu2.getColors(this.module)[0] = this.module.getColor();
                AnnotMenu2.updateAnnotColor(this.module, this.annot);
            } else if (id == 3) {
                // Ids 3 and 4 both update the current annotation first, then call different reply
                // helpers with the same four arguments.
                DocumentManager.getInstance().setCurrentAnnot(AnnotMenu2.getAnnot(this.module), null);
                UIAnnotReply.i1illllll1Jlllllllll1lllllll(AnnotMenu2.getContext(this.module), AnnotMenu2.getAnnot(this.module), AnnotMenu2.getViewCtrl(this.module), this.annot);
            } else if (id == 4) {
                DocumentManager.getInstance().setCurrentAnnot(AnnotMenu2.getAnnot(this.module), null);
                UIAnnotReply.i1llllllllllllliJllllllJ(AnnotMenu2.getContext(this.module), AnnotMenu2.getAnnot(this.module), AnnotMenu2.getViewCtrl(this.module), this.annot);
            }
        } catch (OFDException e) {
            // The exception is only printed, and any steps that completed before the throw are not
            // undone.
            e.printStackTrace();
        }
    }
}
