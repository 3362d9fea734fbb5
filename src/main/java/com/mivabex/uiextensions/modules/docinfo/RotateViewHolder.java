/*
 * Shows one page row in the rotate list. The constructor sizes the thumbnail frame once. On bind,
 * a page image file that already exists is loaded at the item's rotation. If the file is missing,
 * the holder hides the row, sets the item's thumbnail size from the page background and starts a
 * ThumbnailCreator task. Started tasks are recorded in loadingTasks, which is also reachable
 * through the static getLoadingTasks.
 */
package com.mivabex.uiextensions.modules.docinfo;

import android.graphics.Point;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.adapter.BaseViewHolder;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;
import com.mivabex.uiextensions.utils.GlideHelper;
import com.mivabex.uiextensions.utils.ThumbnailCreator;

import app.ofd.freetext.util.DisplayUtils;
import app.ui.docinfo.rotate.dialog.ThumbnailDoneHandler;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RotateViewHolder extends BaseViewHolder {

    /**
     * A concurrent map, so it can be read and changed from more than one thread.
     */
    public Map<String, AsyncTask> loadingTasks = new ConcurrentHashMap<String, AsyncTask>();
    public TextView titleView;
    public ImageView thumbnailView;
    public CheckBox checkBox;

    public RotateViewHolder(View itemView) {
        super(itemView);
        FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.rootFL);
        thumbnailView = itemView.findViewById(R.id.thumbnailIV);
        titleView = itemView.findViewById(R.id.thumbnailTitleTV);
        checkBox = itemView.findViewById(R.id.checkbox);

        // thumbnail frame keeps the A4 aspect ratio (210 x 297)
        int aw = DisplayUtils.dpToPx(itemView.getContext(), 120.0F);
        // Example: at density 2, aw is 240 px and bh is 297 * 240 / 210 = 339.4, truncated to 339.
        int bh = (int) (297.0F * aw / 210.0F);
        if (DisplayUtils.isTablet(itemView.getContext())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.width = DisplayUtils.dpToPx(itemView.getContext(), 140.0F);
            // The height scales bh by the wider tablet width, which keeps the same ratio. At
            // density 2, the width is 280 and the height is 339 * 280 / 240 = 395.
            layoutParams.height = (int) (bh * layoutParams.width / (float) aw);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.width = aw;
            layoutParams.height = bh;
        }
    }

    public static Map getLoadingTasks(RotateViewHolder holder) {
        return holder.loadingTasks;
    }

    public void bindItem(OFDViewCtrl viewCtrl, PageThumbnailItem item) {
        File fileImage = new File(item.getImagePath());
        if (!fileImage.exists()) {
            Point size = viewCtrl.getBackgroundSize(item.getPageIndex());
            // The thumbnail is a quarter of the page background size (3/12). An 800 x 1200
            // background gives 200 x 300.
            item.setWith((int) (size.x * 3f / 12f));
            item.setHeight((int) (size.y * 3f / 12f));
            loadThumbnail(item, itemView);
            // The row stays hidden because there is no image file to show yet.
            this.itemView.setVisibility(View.GONE);
        } else {
            // The item's transform is applied only when a stored image exists.
            thumbnailView.setRotation(item.getTranForm());
            GlideHelper helper = item.getGlideHelper();
            if (helper != null) {
                helper.loadImage(item.getImagePath(), thumbnailView);
            } else {
                // The memory and disk caches are skipped, so a file rewritten at the same path is
                // decoded again instead of being served from an older cached copy.
                Glide.with(this.itemView.getContext()).load(item.getImagePath()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(thumbnailView);
            }
            this.itemView.setVisibility(View.VISIBLE);
        }
        // Page indexes are zero-based, so index 0 is shown as "1".
        titleView.setText(String.valueOf(item.getPageIndex() + 1));
        if (item.canChecked(viewCtrl)) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(item.isChecked());
        } else {
            checkBox.setVisibility(View.GONE);
            // A hidden checkbox is also cleared, so a recycled row does not carry over the checked
            // state of an earlier item.
            checkBox.setChecked(false);
        }
        // Stores the bound item on the row view, so it can be read back from the view.
        this.itemView.setTag(item);
    }

    public final void loadThumbnail(PageThumbnailItem item, View itemView) {
        // A task starts only when none is recorded under this item's image path.
        if (!loadingTasks.containsKey(item.getImagePath())) {
            ThumbnailCreator t = new ThumbnailCreator(item.getImagePath());
            t.setCallback(new ThumbnailDoneHandler(this, itemView));
            loadingTasks.put(t.getId(), t);
            t.execute(item);
        }
    }
}
