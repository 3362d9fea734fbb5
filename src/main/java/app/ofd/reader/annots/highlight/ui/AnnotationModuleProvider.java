/*
 * Handles taps on one annotation's popup menu, holding the AnnotMenu2 that supplies context,
 * module and colors, plus the annotation the menu was opened for. The menu flag selects a single
 * branch: copy the content, delete, prepare a color change, or start one of two reply routines;
 * any other flag does nothing. An OFDException from any branch is printed and swallowed, so a
 * failed action shows no error to the user.
 */
package app.ofd.reader.annots.highlight.ui;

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
import app.ofd.freetext.util.AnnotEvent;
import app.ofd.freetext.util.ToastUtil;
import app.ofd.reader.view.propertybar.AnnotMenu;

public class AnnotationModuleProvider implements AnnotMenu.MenuActionListener {
	public final AnnotMenu2 menu;
	public final Annot annot;

	public AnnotationModuleProvider(AnnotMenu2 annotMenu2, Annot annot) {
		menu = annotMenu2;
		this.annot = annot;
	}

	@Override
	public void onMenuAction(int menuFlag) {
		try {
			// Flag 1 puts the annotation's content on the clipboard, shows a toast, and then
			// passes the menu's annotation with null to setCurrentAnnot.
			if (1 == menuFlag) {
				ClipboardManager cmb = (ClipboardManager) AnnotMenu2.getContext(menu).getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(annot.getContent());
				ToastUtil.showToastById((Activity) AnnotMenu2.getContext(menu), R.string.fm_annot_copy);
				DocumentManager.getInstance().setCurrentAnnot(AnnotMenu2.getAnnot(menu), null);
			} else if (2 == menuFlag) {
				// Deletion runs only while this annotation is still the document's current one;
				// doAction with DELETE is called before deleteAnnot, which is given no completion
				// listener.
				if (annot == DocumentManager.getInstance().getCurrentAnnot()) {
					AnnotMenu2.doAction(menu, annot, AnnotAction.ActionCallback.DELETE);
					AnnotMenu2.deleteAnnot(menu, annot, (AnnotEvent.AnnotEventListener) null);
				}
			} else if (6 == menuFlag) {
				AnnotMenu2.getAnnotMenu(menu).dismiss();
				AnnotMenu2.setColorsChanged(menu, true);
				// The color array is refilled from the highlight palette, copying as many entries
				// as the array holds, and slot 0 is then overwritten with the menu's current
				// color.
				System.arraycopy(PropertyBar.PB_COLORS_HIGHLIGHT, 0, AnnotMenu2.getColors(menu), 0, AnnotMenu2.getColors(menu).length);
				AnnotMenu2.getColors(menu)[0] = AnnotMenu2.getColor(menu);
				AnnotMenu2.setCurrentAnnot(menu, annot);
			}
			else if (3 == menuFlag) {
				DocumentManager.getInstance().setCurrentAnnot(AnnotMenu2.getAnnot(menu), null);
				// Flags 3 and 4 both call setCurrentAnnot the same way and then pass the context,
				// the menu's annotation, the module and this annotation to two distinct reply
				// routines.
				UIAnnotReply.i1illllll1Jlllllllll1lllllll(AnnotMenu2.getContext(menu), AnnotMenu2.getAnnot(menu), AnnotMenu2.getModule(menu), annot);
			}
			else if (4 == menuFlag) {
				DocumentManager.getInstance().setCurrentAnnot(AnnotMenu2.getAnnot(menu), null);
				UIAnnotReply.i1llllllllllllliJllllllJ(AnnotMenu2.getContext(menu), AnnotMenu2.getAnnot(menu), AnnotMenu2.getModule(menu), annot);
			}
		} catch (OFDException e) {
			e.printStackTrace();
		}
	}
}
