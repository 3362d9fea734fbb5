/*
 * Gives each checked thumbnail in the rotate dialog one more quarter turn per click. It advances
 * the controller's rotateIndex and each item's tranFormNum. It sets the item's display angle
 * relative to the page's stored rotation, then asks the list to redraw that row. Nothing is
 * written to the document here; PageRotateDialogListener applies tranFormNum on save.
 */
package app.ui.docinfo.rotate.dialog;

import android.view.View;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;

/**
 * Rotate 90
 */
public class Rotate90ClickListener implements View.OnClickListener {
    public final DocumentController.RotateDialogState state;

    public Rotate90ClickListener(DocumentController.RotateDialogState state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        DocumentController controller = state.controller;
        int rotateAngle = controller.rotateIndex;
        // rotateIndex steps by 90 and restarts at 90 once it has reached 360; e.g. 270 goes to
        // 360, then 90.
        if (rotateAngle >= 360) {
            controller.rotateIndex = 90;
        } else {
            controller.rotateIndex = rotateAngle + 90;
        }
        for (int i = 0; i < DocumentController.rotatePage(state.controller).size(); i++) {
            PageThumbnailItem item = DocumentController.rotatePage(
                    state.controller).get(i);
            if (item.isChecked()) {
                int count = item.getTranFormNum();
                LogUtil.d("Rotate", "count===" + count);
                // count wraps through 0, 1, 2, 3 and back to 0, matching the four page rotations.
                if (count >= 3) {
                    count = 0;
                } else {
                    count++;
                }
                LogUtil.d("Rotate", "ll_rotate 222 :tranForm===="
                        + state.controller.rotateIndex + "count===" + count);
                // Every checked item gets an angle derived from its own count, less the page's
                // stored turn, which its thumbnail already shows.
                int shown = 0;
                try {
                    shown = DocumentController.getViewCtrl(controller).getDoc().getPage(item.getPageIndex()).getRotation();
                } catch (OFDException e) {
                    LogUtil.exception("Rotate", e);
                }
                // E.g. a page stored at 1 with count now 3 gets (3 - 1) * 90 = 180 degrees on its
                // thumbnail.
                item.setTranForm((count - shown) * 90);
                item.setTranFormNum(count);
                DocumentController.layoutManager(state.controller)
                        .notifyItemChanged(i);
            }
        }
    }
}
