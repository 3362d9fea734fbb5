/*
 * Handles clicks on the signature-creation toolbar, choosing the action from the clicked view's
 * id: back, showing the property dialog, delete, switching between the two drawing panels, save,
 * and sharing the drawn bitmap. A quick repeat click is dropped before any id is checked. All
 * state belongs to the owning InkMenuClickListener and is reached through its static accessors.
 */
package app.signature;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.AppUtil;

import app.ofd.freetext.util.BitmapCropper;
import app.ofd.freetext.util.FileShareUtil;

public class DeselectCallback implements View.OnClickListener {
    public final InkMenuClickListener viewCtrl;

    public DeselectCallback(InkMenuClickListener sgDrawViewCallback) {
        this.viewCtrl = sgDrawViewCallback;
    }

    @Override
    public void onClick(View v) {
        // A second tap within the fast-click window is ignored, so save or share cannot run twice
        // from one double tap.
        if (AppUtil.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (R.id_2.sig_create_back == id) { // 返回
            // Back is forwarded only when an Activity is attached; otherwise the click does
            // nothing.
            if (InkMenuClickListener.getActivity(viewCtrl) != null) {
                InkMenuClickListener.getActivity(viewCtrl).onBackPressed();
            }
            return;
        }

        // This branch has no return, so the id checks after it still run, though none of them
        // match this id.
        if (R.id_2.sig_create_property == id) {
            // The dialog is dismissed first and then shown, anchored at the property bar's current
            // visible rectangle.
            InkMenuClickListener.dismissConfirmDialog(viewCtrl);

            Rect rect = new Rect();
            InkMenuClickListener.getPropertyBar(viewCtrl).getContentView().getGlobalVisibleRect(rect);
            InkMenuClickListener.getConfirmDialog(viewCtrl).show(new RectF(rect), false);
        }
        if (R.id_2.sig_create_delete == id) { // 删除
            viewCtrl.refreshState();
            return;
        }
        if (R.id_2.sig_create_change == id) { // 改变

            // When isSignatureMode is true, installs the sign view with a fresh
            // AnnotationModuleProvider panel and sets ink mode false. Otherwise it restores
            // panelView and the pen view and sets ink mode true. The container is emptied first so
            // that only one drawing view stays attached.
            if (InkMenuClickListener.isSignatureMode(viewCtrl)) {
                InkMenuClickListener.getPenIcon(viewCtrl).JJJlllllllllllllJi1JilJ(R.drawable.rd_sg_pen_selector);
                InkMenuClickListener.setInkMode(viewCtrl, false);
                InkMenuClickListener.getPanelContainer(viewCtrl).removeAllViews();
                InkMenuClickListener.setPanel(viewCtrl, viewCtrl.new AnnotationModuleProvider(InkMenuClickListener.getContext(viewCtrl)));
                InkMenuClickListener.getPanelContainer(viewCtrl).addView(InkMenuClickListener.getSignView(viewCtrl));
                viewCtrl.refreshState();
            } else {
                InkMenuClickListener.getPenIcon(viewCtrl).JJJlllllllllllllJi1JilJ(R.drawable.rd_sg_pen_point_selector);
                InkMenuClickListener.setInkMode(viewCtrl, true);
                InkMenuClickListener.getPanelContainer(viewCtrl).removeAllViews();
                InkMenuClickListener.setPanel(viewCtrl, viewCtrl.panelView);
                InkMenuClickListener.getPanelContainer(viewCtrl).addView(InkMenuClickListener.getPenView(viewCtrl));
                viewCtrl.refreshState();
            }
            viewCtrl.refreshState();
        }
        if (R.id_2.sig_create_save == id) {
            viewCtrl.onSave();
            return;
        }
        if (R.id_2.sig_create_share == id) {
            Bitmap bitmap;
            // Share exits silently when the current mode's source is missing: the pen view or its
            // bitmap cache in signature mode, the sign view or its bitmap otherwise.
            if (InkMenuClickListener.isSignatureMode(viewCtrl)) {
                if (InkMenuClickListener.getPenView(viewCtrl) == null || InkMenuClickListener.getPenView(viewCtrl).getBmpCache() == null) {
                    return;
                }
            } else {
                if (InkMenuClickListener.getSignView(viewCtrl) == null || InkMenuClickListener.getSignView(viewCtrl).getBitmap() == null)
                    return;
            }
            if (InkMenuClickListener.isSignatureMode(viewCtrl)) {
                bitmap = InkMenuClickListener.getPenView(viewCtrl).getBmpCache();
            } else {
                bitmap = InkMenuClickListener.getSignView(viewCtrl).getBitmap();
            }
            // Writes the bitmap to a file, and sharing goes ahead only when a non-null, non-empty
            // path comes back.
            String url = BitmapCropper.saveBitmap(InkMenuClickListener.getContext(viewCtrl), bitmap);
            if (url != null && !url.equals(""))
                FileShareUtil.share((Activity) InkMenuClickListener.getContext(viewCtrl), url);

        }
    }
}
