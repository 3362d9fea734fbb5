/*
 * Binds one page-thumbnail row. If the item's image file exists, it is loaded into the thumbnail
 * view; otherwise a ThumbnailCreator background task is started and the row is hidden. Pending
 * tasks are kept in a concurrent map, which the static getter exposes. The ThumbnailDoneCallback
 * is given this holder and the row view. bind also shows the 1-based page number, tags the row
 * with its item and switches the bookmark icon.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;
import com.mivabex.uiextensions.utils.GlideHelper;
import com.mivabex.uiextensions.utils.ThumbnailCreator;

import app.ui.fragment.adapter.ThumbnailDoneCallback;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FunThumbnailViewHolder extends BaseViewHolder {
    public ImageView thumbnail;
    public TextView pageNumber;
    public ImageView bookmark;

    /**
     * Holds the pending thumbnail tasks, and a ConcurrentHashMap allows access from more than one
     * thread. loadThumbnail looks entries up by image path but stores each task under the
     * creator's getId().
     */
    public Map<String, AsyncTask> thumbnailTasks = new ConcurrentHashMap<String, AsyncTask>();

    public FunThumbnailViewHolder(View itemView) {
        super(itemView);
        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnailIV);
        pageNumber = (TextView) itemView.findViewById(R.id.thumbnailTitleTV);
        bookmark = (ImageView) itemView.findViewById(R.id.bookmark);
    }

    /**
     * Returns the holder's live task map itself, not a copy.
     */
    public static Map getThumbnailTasks(FunThumbnailViewHolder holder) {
        return holder.thumbnailTasks;
    }

    public void bind(PageThumbnailItem item) {
        File file = new File(item.getImagePath());
        if (!file.exists()) {
            loadThumbnail(item, itemView);
            // The row stays hidden while the file is absent. A later bind after the file exists
            // makes it visible again.
            itemView.setVisibility(View.GONE);
        } else {
            GlideHelper glideHelper = item.getGlideHelper();
            if (glideHelper != null) {
                glideHelper.loadImage(item.getImagePath(), thumbnail);
            } else {
                // Without a helper, Glide reads straight from the path with both memory and disk
                // caching off, so a file rewritten at the same path is loaded fresh.
                Glide.with(itemView.getContext()).load(item.getImagePath()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(thumbnail);
            }
            itemView.setVisibility(View.VISIBLE);
        }
        // Page indices are 0-based, so index 0 is shown as "1".
        this.pageNumber.setText(String.valueOf(item.getPageIndex() + 1));
        itemView.setTag(item);
        // Both branches set visibility and the image, so a recycled holder never keeps the
        // previous item's bookmark state.
        if (item.isBookmark()) {
            bookmark.setVisibility(View.VISIBLE);
            bookmark.setImageResource(R.drawable.thumb_bookmark);
        } else {
            bookmark.setVisibility(View.GONE);
            bookmark.setImageResource(R.drawable.thumb_bg);
        }
    }

    /**
     * Starts a creator only when no entry is keyed by this path. The task is put in the map before
     * execute, so it is already recorded when the background work begins.
     */
    public final void loadThumbnail(final PageThumbnailItem pageThumbnailItem, View v) {
        if (!thumbnailTasks.containsKey(pageThumbnailItem.getImagePath())) {
            // 开始任务
            ThumbnailCreator thumbnailCreator = new ThumbnailCreator(pageThumbnailItem.getImagePath());
            thumbnailCreator.setCallback(new ThumbnailDoneCallback(this, v));
            thumbnailTasks.put(thumbnailCreator.getId(), thumbnailCreator);
            thumbnailCreator.execute(pageThumbnailItem);
        }
    }
}
