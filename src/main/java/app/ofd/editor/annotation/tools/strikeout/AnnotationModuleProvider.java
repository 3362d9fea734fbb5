/*
 * Runs menu actions for one strikeout annotation through static accessors on the
 * StrikeoutAnnotHandler it was built with. Id 1 copies the content, 2 deletes, 6 opens the
 * property bar, and 3 and 4 open the two reply dialogs. Other ids do nothing. An OFDException from
 * any branch is printed and swallowed.
 */
package app.ofd.editor.annotation.tools.strikeout;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import annot.info.AnnotAction;
import app.ofd.editor.controls.propertybar.AnnotMenu;
import app.ofd.freetext.util.ToastUtil;

public class AnnotationModuleProvider implements AnnotMenu.MenuActionListener {

    public AnnotationModuleProvider(StrikeoutAnnotHandler menu, Annot annot) {
        this.menu = menu;
        this.annot = annot;
    }

    @Override
    public void onMenuAction(int id) {
        try {
            if (id == 1) {
                // The handler's context is used both for the clipboard service and, cast to
                // Activity, for the toast, so it must be an Activity here.
                ClipboardManager cmb = (ClipboardManager) StrikeoutAnnotHandler.getContext(menu).getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(annot.getContent());
                ToastUtil.showToastById((Activity) StrikeoutAnnotHandler.getContext(menu), R.string.fm_annot_copy);
                DocumentManager.getInstance().setCurrentAnnot(StrikeoutAnnotHandler.getAnnot(menu), null);
            } else if (id == 2) {
                Annot annot1 = DocumentManager.getInstance().getCurrentAnnot();
                // Deletion goes ahead only while this menu's annotation is still the document's
                // current one, so a menu left open for another annotation deletes nothing.
                // performAction with DELETE runs before deleteAnnot.
                if (annot1 == annot) {
                    StrikeoutAnnotHandler.performAction(menu, annot, AnnotAction.ActionCallback.DELETE);
                    StrikeoutAnnotHandler.deleteAnnot(menu, annot, null);
                }
            } else if (id == 6) {
                StrikeoutAnnotHandler.getAnnotMenu(menu).dismiss();
                StrikeoutAnnotHandler.setFlag(menu, true);
                // The handler's color array is refilled from the strikeout palette, and then slot
                // 0 is overwritten with the current color. The copy length is the array's own
                // length, so it must not exceed the palette's.
                System.arraycopy(PropertyBar.PB_COLORS_STRIKEOUT, 0, StrikeoutAnnotHandler.getTaskCallbacks(menu), 0, StrikeoutAnnotHandler.getTaskCallbacks(menu).length);
                StrikeoutAnnotHandler.getTaskCallbacks(menu)[0] = menu.getColor();
                StrikeoutAnnotHandler.applyAnnot(menu, annot);
            } else if (id == 3) {
                DocumentManager.getInstance().setCurrentAnnot(StrikeoutAnnotHandler.getAnnot(menu), null);
                UIAnnotReply.i1illllll1Jlllllllll1lllllll(StrikeoutAnnotHandler.getContext(menu), StrikeoutAnnotHandler.getAnnot(menu), StrikeoutAnnotHandler.getViewCtrl(menu), annot);
            } else if (id == 4) {
                DocumentManager.getInstance().setCurrentAnnot(StrikeoutAnnotHandler.getAnnot(menu), null);
                UIAnnotReply.i1llllllllllllliJllllllJ(StrikeoutAnnotHandler.getContext(menu), StrikeoutAnnotHandler.getAnnot(menu), StrikeoutAnnotHandler.getViewCtrl(menu), annot);
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    public final Annot annot;
    public final StrikeoutAnnotHandler menu;
}
