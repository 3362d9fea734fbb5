/*
 * Handles clicks on an annotation menu item for one annotation, dispatching on the clicked view
 * id. Any OFDException from a branch is caught and printed, and ids other than 1, 2, 3, 4 and 6 do
 * nothing.
 */
package app.core.ui.annot.squiggly.listener;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import app.ofd.freetext.util.AnnotEvent;
import app.ofd.freetext.util.ToastUtil;
import app.core.ui.controls.propertybar.AnnotMenu;
import annot.info.AnnotAction;

public class AnnotationModuleProvider  implements AnnotMenu.MenuActionListener {

    public final AnnotMenu2 menu;
    public final Annot annot;

    public AnnotationModuleProvider(AnnotMenu2 menu,Annot annot){
        this.menu=menu;
        this.annot=annot;
    }

    @Override
    public void onItemClick(int viewId) {
        try {
            if (viewId == 1) {
                // copy the annotation content
                ClipboardManager cmb = (ClipboardManager) AnnotMenu2.context(menu).getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(annot.getContent());
                ToastUtil.showToastById((Activity) AnnotMenu2.context(menu), R.string.fm_annot_copy);
                // The current annotation comes from the menu's own annot, which need not be the
                // annot field held here.
                DocumentManager.getInstance().setCurrentAnnot(AnnotMenu2.annot(menu), null);
            } else if (viewId == 2) {
                // delete the annotation if it is the current one
                if (annot == DocumentManager.getInstance().getCurrentAnnot()) {
                    // The DELETE action is run before deletion, and deleteAnnot gets a null
                    // listener, so no result callback follows.
                    AnnotMenu2.runAction(menu,annot,AnnotAction.ActionCallback.DELETE);
                    AnnotMenu2.deleteAnnot(menu,annot,(AnnotEvent.AnnotEventListener)null);
                }
            } else if (viewId == 6) {
                // show the property bar with the underline colors
                AnnotMenu2.popupWindow(menu).dismiss();
                AnnotMenu2.setDismissed(menu,true);
                // Copies exactly the destination's length, so the underline color array must be at
                // least that long.
                System.arraycopy(PropertyBar.PB_COLORS_UNDERLINE, 0, AnnotMenu2.TaskCallbacks(menu), 0, AnnotMenu2.TaskCallbacks(menu).length);
                 // Slot 0, just filled from the color array, is then replaced by the menu's
                 // module.
                 AnnotMenu2.TaskCallbacks(menu)[0] = menu.module();
                // The annotation is selected only after the popup is dismissed and the array is
                // filled.
                AnnotMenu2.selectAnnot(menu,annot);
            } else if(viewId == 3) {
                // Ids 3 and 4 both set the menu's annotation as current, then pass the context,
                // that annotation, the view control and this annot to UIAnnotReply.
                DocumentManager.getInstance().setCurrentAnnot(AnnotMenu2.annot(menu), null);
                UIAnnotReply.i1illllll1Jlllllllll1lllllll(AnnotMenu2.context(menu), AnnotMenu2.annot(menu), AnnotMenu2.viewCtrl(menu), annot);
            } else if(viewId == 4) {
                DocumentManager.getInstance().setCurrentAnnot( AnnotMenu2.annot(menu), null);
                UIAnnotReply.i1llllllllllllliJllllllJ(AnnotMenu2.context(menu), AnnotMenu2.annot(menu), AnnotMenu2.viewCtrl(menu), annot);
            }
        } catch (OFDException e) {
            // A failure is only printed, and the menu and current annotation stay as the failed
            // branch left them.
            e.printStackTrace();
        }
    }
}
