/*
 * Receives results from the hand-signing fragment and places the drawn signature on the current
 * page of the host. On success it may pop the fragment, show a tip and save the signature to the
 * recent store. It then crops the drawn bitmap to the stroke rectangle, scales the target box to
 * about 150 dp on its long side, and centers that box on the previous signature or the touch
 * point. The box is clamped inside the page. The host's rectangles, bitmap and editing flag are
 * updated, the page region is redrawn, and the annotation menu is shown over it.
 */
package app.signature;

import app.ofd.ui.signature.RecentSignatureStore;
import app.ofd.ui.signature.SignImageHost;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.ToastUtil;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.signature.SignHandFragment;

public class SignInkCallbackHandler implements SignHandFragment.SignInkCallback {
    public final SignImageHost host;

    public SignInkCallbackHandler(SignImageHost signImageHost) {
        this.host = signImageHost;
    }

    public final void applyInk(final Bitmap bitmap, final Rect rect, int from, String path) {
        // Nothing drawn clears the editing flag; no page, below, returns without touching it.
        if (bitmap == null || rect.isEmpty()) {
            host.isSignEditing = false;
            return;
        }
        int dstWidth;
        int dstHeight;

        // Aspect ratio height/width decides which side is fixed. For a 100×200 stroke box, r = 2.
        float r = rect.height() / (float) rect.width();

        if (SignImageHost.getPageIndex(this.host) == -1) {
            return;
        }
        int pageWidth = this.host.viewCtrl.getPageViewWidth(SignImageHost.getPageIndex(this.host));
        int pageHeight = this.host.viewCtrl.getPageViewHeight(SignImageHost.getPageIndex(this.host));
        // Tall or square ink fixes the height at 150 dp and derives the width, capped at half the
        // page width. At density 3, height is 450 px and r = 2 gives width 225.
        if (r >= 1) {
            dstHeight = DisplayUtils.dpToPx(this.host.context, 150);
            dstWidth = (int) (dstHeight / r);
            if (dstWidth > pageWidth / 2) {
                dstWidth = pageWidth / 2;
            }
            // The touch point is converted in place from PDF to page-view coordinates; both
            // branches do this before it is used for centering.
            this.host.viewCtrl.convertPdfPtToPageViewPt(this.host.downPoint, this.host.downPoint, SignImageHost.getPageIndex(this.host));
        } else {
            // Wide ink fixes the width at 150 dp and derives the height, capped at half the page
            // height. At density 3 with r = 0.5, width is 450 and height 225.
            dstWidth = DisplayUtils.dpToPx(this.host.context, 150);
            dstHeight = (int) (dstWidth * r);
            if (r < 1) {
                if (dstHeight > pageHeight / 2) {
                    dstHeight = pageHeight / 2;
                }
            }
            this.host.viewCtrl.convertPdfPtToPageViewPt(this.host.downPoint, this.host.downPoint, SignImageHost.getPageIndex(this.host));
        }

        int left = 0;
        int top = 0;
        // An earlier signature makes the new box keep its center, and the old bitmap is freed.
        if (this.host.signBitmap != null) {
            this.host.viewCtrl.convertPdfRectToPageViewRect(this.host.pdfSignRect, this.host.pdfSignRect, SignImageHost.getPageIndex(this.host));
            left = (int) this.host.pdfSignRect.centerX() - dstWidth / 2;
            top = (int) this.host.pdfSignRect.centerY() - dstHeight / 2;
            this.host.signBitmap.recycle();
            this.host.signBitmap = null;
        } else {
            left = (int) this.host.downPoint.x - dstWidth / 2;
            top = (int) this.host.downPoint.y - dstHeight / 2;
        }

        // Keep the signature inside the page view
        if (left <= 0) left = 0;
        if (top <= 0) top = 0;
        // Overflow past the right or bottom edge shifts the box back with a 5 px gap. This runs
        // after the zero clamp, so a box wider than the page can still start below zero.
        if (left + dstWidth > pageWidth) left = pageWidth - dstWidth - 5;
        if (top + dstHeight > pageHeight) top = pageHeight - dstHeight - 5;

        this.host.pdfSignRect.set(left, top, left + dstWidth, top + dstHeight);
        SignImageHost.getBitmapSrcRect(this.host).set(0, 0, rect.width(), rect.height());
        // The names are crossed: startX and endX hold the vertical bounds, and startY and endY
        // hold the horizontal ones.
        int startX = rect.top;
        int endX = rect.bottom;
        int startY = rect.left;
        int endY = rect.right;
        int[] pixels = new int[rect.width() * rect.height()];
        LogUtil.d(SignImageHost.getTag(), "X===" + startY + "====Y====" + startX + "====bitmap.w===" + bitmap.getWidth() + "====bitmap.h===" + bitmap.getHeight());
        LogUtil.d(SignImageHost.getTag(), "rect.w===" + rect.width() + "=====rect.h===" + rect.height());
        // Reads the stroke area starting at (rect.left, rect.top) with a stride of the rect width.
        // Width and height are cut at the bitmap edges.
        bitmap.getPixels(pixels, 0, endY - startY, startY, startX, endY > bitmap.getWidth() ? bitmap.getWidth() - startY : endY - startY, endX >= bitmap.getHeight() ? bitmap.getHeight() - startX : endX - startX);
        LogUtil.d(SignImageHost.getTag(), pixels.length + "==========pixels.length");
        // Turn white pixels transparent
        for (int j = 0; j < pixels.length; j++) {
            int clr = pixels[j];
            // -1 is opaque white (0xFFFFFFFF); it becomes fully transparent 0 so only the strokes
            // show.
            if (-1 == clr) {
                pixels[j] = 0;
            }

        }

        // The crop is copied into a new bitmap, so the fragment's bitmap can be recycled right
        // after.
        this.host.signBitmap = Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        bitmap.recycle();
        this.host.isSignEditing = true;
        SignImageHost.getAnnotMenu(this.host).setMenuItems(SignImageHost.getHandleTypes(this.host));
        SignImageHost.getAnnotMenu(this.host).setListener(SignImageHost.getDrawListener(this.host));
        SignImageHost.getAnnotMenu(this.host).applyFocusable(true);
        // The box goes from page-view to PDF coordinates for storage. pageViewRect is then derived
        // back from it, so both describe the same area.
        this.host.viewCtrl.convertPageViewRectToPdfRect(this.host.pdfSignRect, this.host.pdfSignRect, SignImageHost.getPageIndex(this.host));
        this.host.pageViewRect.set(this.host.pdfSignRect);
        this.host.viewCtrl.convertPdfRectToPageViewRect(this.host.pageViewRect, this.host.pageViewRect, SignImageHost.getPageIndex(this.host));
        this.host.borderRect.set(this.host.pageViewRect);
        // Negative insets grow the border 2.5 px on every side around the signature.
        this.host.borderRect.inset(-2.5F, -2.5F);
        this.host.viewCtrl.refresh(SignImageHost.getPageIndex(this.host), AppDmUtil.rectFToRect(this.host.pageViewRect));
        this.host.viewCtrl.invalidate(AppDmUtil.rectFToRect(this.host.pageViewRect));
        // The menu is positioned in display-view coordinates, so the rectangle is converted once
        // more after the redraw.
        this.host.viewCtrl.convertPageViewRectToDisplayViewRect(this.host.pageViewRect, this.host.pageViewRect, SignImageHost.getPageIndex(this.host));
        SignImageHost.getAnnotMenu(this.host).show(this.host.pageViewRect);
    }

    @Override
    public void onLineAdded() {
        LogUtil.d(SignImageHost.getTag(), "onLineAdded() is called!");

    }

    @Override
    public void onSuccess(boolean reset, Bitmap bmp, Rect rect, int id, String name) {
        // A fresh signature from the board closes the signing fragment and shows a tip. Failures
        // there are only printed, and the signature is still placed.
        if (reset) {
            try {
                ToastUtil.showToastText((Activity) this.host.context, this.host.context.getString(R.string.sign_tip));
                ((FragmentActivity) this.host.context).getSupportFragmentManager().popBackStack();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        // A signature fresh from the board is kept, so the tool can place it again next time.
        if (reset) {
            RecentSignatureStore.of(this.host.context).saveSignature(bmp, rect, id);
        }
        // Placement runs whether or not reset is set.
        applyInk(bmp, rect, id, name);

    }

    @Override
    public void onErr(String msg) {
        LogUtil.e(SignImageHost.getTag(), "msg==" + msg);

    }

    @Override
    public void onBackPressed() {
        try {
            // The host context must be a FragmentActivity; otherwise the cast fails and the
            // exception is printed, leaving the back stack unchanged.
            FragmentManager fm = ((FragmentActivity) this.host.context).getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
