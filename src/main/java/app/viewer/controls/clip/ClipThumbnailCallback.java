/*
 * Finishes preparing a manual clip dialog once a page thumbnail is ready. It loads the thumbnail
 * into the dialog's image view and reads the page's clipping area into the dialog's result
 * rectangle as page-view coordinates at scale 1, shrinking it in layout mode 2 to fit the view
 * height minus the offset. The rectangle then reaches the clip view through a delayed 1002 message
 * handled by ClipHandler, not by a direct call.
 */
package app.viewer.controls.clip;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;
import com.mivabex.uiextensions.modules.clip.DialogClipManual;
import com.mivabex.uiextensions.utils.ThumbnailCreator;

public class ClipThumbnailCallback implements ThumbnailCreator.Callback {
    public final DialogClipManual dialog;
    public final UIFragment fragment;
    public final Activity activity;
    public final int pageIndex;
    public final int viewHeight;
    public final int offset;

    public ClipThumbnailCallback(DialogClipManual manual, UIFragment fragment, Activity activity, int pageIndex, int viewHeight, int offset) {
        this.dialog = manual;
        this.fragment = fragment;
        this.activity = activity;
        this.pageIndex = pageIndex;
        this.viewHeight = viewHeight;
        this.offset = offset;
    }

    @Override
    public void onDone(PageThumbnailItem item) {
        try {
            float scale;
            if(this.fragment.getGlideHelper() != null) {
                this.fragment.getGlideHelper().loadImage(item.getImagePath(), DialogClipManual.getImageView(this.dialog));
            } else {
                // Without a helper, the image is loaded with both the memory cache and the disk
                // cache bypassed, so each load reads the thumbnail file again.
                Glide.with(this.activity).load(item.getImagePath()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(DialogClipManual.getImageView(this.dialog));
            }

            DialogClipManual.setResultRect(this.dialog, DialogClipManual.getViewCtrl(this.dialog).getDoc().getPage(this.pageIndex).getClippingArea());
            DialogClipManual.getViewCtrl(this.dialog).convertPdfRectToPageViewRect(DialogClipManual.getResultRect(this.dialog), DialogClipManual.getResultRect(this.dialog), this.pageIndex);
            // The converted rectangle is at the page's current scale. Dividing every edge by that
            // scale gives scale-1 values; for example, at scale 2 a left edge of 300 becomes 150.
            scale = DialogClipManual.getViewCtrl(this.dialog).getPageScale(this.pageIndex);
            DialogClipManual.getResultRect(this.dialog).top /= scale;
            DialogClipManual.getResultRect(this.dialog).bottom /= scale;
            DialogClipManual.getResultRect(this.dialog).left /= scale;
            DialogClipManual.getResultRect(this.dialog).right /= scale;
            // In layout mode 2, shrink the rect so it fits the available height
            if(DialogClipManual.getViewCtrl(this.dialog).getViewStatus().mPageLayoutMode == 2) {
                if(DialogClipManual.getResultRect(this.dialog).height() > (float) (this.viewHeight - this.offset)) {
                    // Only right and bottom are divided, so the top-left corner stays fixed. For
                    // example, with top 0, height 1200, viewHeight 1000 and offset 200, the scale
                    // is 1.5 and bottom becomes 800.
                    scale = DialogClipManual.getResultRect(this.dialog).height() / (float) (this.viewHeight - this.offset);
                    DialogClipManual.getResultRect(this.dialog).right /= scale;
                    DialogClipManual.getResultRect(this.dialog).bottom /= scale;
                }
            }

            // An OFDException from any earlier step skips this send, so the exception is only
            // printed and the clip view is not updated.
            DialogClipManual.getHandler(this.dialog).sendEmptyMessageDelayed(1002, 100L);
        } catch(OFDException e) {
            e.printStackTrace();
        }

    }
}
