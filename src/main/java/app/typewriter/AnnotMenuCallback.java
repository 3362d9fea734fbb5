/*
 * Dispatches taps on a typewriter annotation's menu by item position. Position 1 copies, 2
 * deletes, 5 starts editing and 6 opens the property bar. Every branch reads or changes state held
 * on the shared handler: its context, view control, menu, edit view and property bar. Positions
 * not listed do nothing.
 */
package app.typewriter;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.text.ClipboardManager;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.FreeText;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterAnnotHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.utils.AppUtil;

import app.ofd.freetext.util.ToastUtil;
import app.propertybar.AnnotMenu;

public class AnnotMenuCallback implements AnnotMenu.MenuActionListener {
    public final TypewriterAnnotHandler handler;
    public final Annot annot;

    public AnnotMenuCallback(TypewriterAnnotHandler handler, Annot annot) {
        this.handler = handler;
        this.annot = annot;
    }

    @Override
    public void onMenuItemClick(int position) {
        // Menu positions are fixed codes; any other value falls through every branch.
        if (position == 1) {
            // copy
            try {
                ClipboardManager cmb = (ClipboardManager) handler.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(annot.getContent());
                // The cast means the handler's context must be an Activity, or this throws
                // ClassCastException, which the catch does not handle.
                ToastUtil.showToastById((Activity) handler.mContext,R.string.fm_annot_copy);
                // Clears the current annotation once the copy succeeds; if reading the content
                // throws, the selection stays as it was.
                DocumentManager.getInstance().setCurrentAnnot(handler.mOfdViewCtrl,null);
            } catch (OFDException e) {
                e.printStackTrace();
            }
        } else if (position == 2) {
            // delete
            if (annot == DocumentManager.getInstance().getCurrentAnnot()) {
                handler.remove(annot,null);
            }
        } else if (position == 5) {
            // edit
            handler.mAnnotMenu.dismiss();
            // The edit view is attached before the selection and soft input are set. The overflow
            // check is posted 500 ms later so that it runs after the new view has been laid out.
            handler.mParent.addView(handler.mEditView);
            handler.mTextUtil.getView().postDelayed((Runnable) handler.mTextUtil.getOverflowRunnable(), 500);
            handler.mEditView.setSelection(handler.mEditView.getText().length());
            AppUtil.showSoftInput(handler.mEditView);
            handler.mEditState = true;
            // Zoom, multi-touch gestures and scrolling are turned off while editing so touches
            // cannot move the page under the edit field.
            handler.mOfdViewCtrl.setDoubleClickZoomEnable(false);
            handler.mOfdViewCtrl.setMultipointGestureEnable(false);
            handler.mOfdViewCtrl.setScrollDisable(true);
            try {
                // If getting the page or rectangle throws, the trace is printed and the redraw is
                // skipped, but the edit state set above stays on.
                int pageIndex = annot.getPage().getIndex();
                handler.editContent(annot,pageIndex);
                RectF annotRect = annot.getRect();
                // A separate copy is made because the two conversions below write their results
                // into editRect in place.
                RectF editRect = new RectF(annotRect.left, annotRect.top, annotRect.right, annotRect.bottom);
                // The redraw is limited to the annotation's area, converted from PDF to display
                // coordinates, and happens only when its page is visible.
                if (handler.mOfdViewCtrl.isPageVisible(pageIndex)) {
                    handler.mOfdViewCtrl.convertPdfRectToPageViewRect(editRect, editRect, pageIndex);
                    handler.mOfdViewCtrl.convertPageViewRectToDisplayViewRect(editRect, editRect, pageIndex);
                    handler.mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(editRect));
                }
            } catch (OFDException e) {
                e.printStackTrace();
            }
        } else if (position == 6) {
            // properties
            int[] colors = new int[PropertyBar.PB_COLORS_TEXT.length];
            System.arraycopy(PropertyBar.PB_COLORS_TEXT, 0, colors, 0, colors.length);
            colors[0] = PropertyBar.PB_COLORS_TEXT[0];
            handler.mPropertyBar.setColors(colors);
            try {
                // If reading the default appearance throws, this property is not set, but the bar
                // is still reset and shown.
                int size = (int) ((FreeText) annot).getDefaultAppearance().getTextColor();
                handler.mPropertyBar.setProperty(1L, size);
            } catch (OFDException e) {
                e.printStackTrace();
            }
            handler.mPropertyBar.reset(27L);
            handler.mPropertyBar.show(TypewriterAnnotHandler.JJJlllllllllllllJi1JilJ(handler), false);
            // The menu is dismissed after the bar is shown, so both are never hidden at once.
            handler.mAnnotMenu.dismiss();
        }
    }
}
