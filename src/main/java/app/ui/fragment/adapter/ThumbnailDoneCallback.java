/*
 * Callback for a finished page thumbnail. It loads the image into the row only when the row's tag
 * still holds an item with the same image path. It uses the result's `GlideHelper` if one is
 * present, otherwise plain Glide. It then drops the path from the holder's pending thumbnail
 * tasks.
 */
package app.ui.fragment.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.adapter.FunThumbnailViewHolder;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;
import com.mivabex.uiextensions.utils.GlideHelper;
import com.mivabex.uiextensions.utils.ThumbnailCreator;

public class ThumbnailDoneCallback implements ThumbnailCreator.Callback {
    public final FunThumbnailViewHolder holder;
    public final View view;

    public ThumbnailDoneCallback(FunThumbnailViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onDone(PageThumbnailItem result) {
        // A null result returns early and leaves the pending task entry in place.
        if (result == null) {
            return;
        }

        ImageView iv = view.findViewById(R.id.thumbnailIV);
        PageThumbnailItem wrapThumbnailItem = (PageThumbnailItem) view.getTag();
        // The tag holds the item the view currently shows. Comparing paths keeps a recycled view
        // from receiving another page's thumbnail.
        if (result.getImagePath().equals(wrapThumbnailItem.getImagePath())) {
            view.setVisibility(View.VISIBLE);
            GlideHelper glideHelper = result.getGlideHelper();
            if (glideHelper != null) {
                glideHelper.loadImage(result.getImagePath(), iv);
            } else {
                // The fallback load skips both Glide's memory cache and its disk cache, so the
                // file at that path is decoded fresh.
                Glide.with(view.getContext()).load(result.getImagePath()).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
            }
        }
        // The entry is removed whether or not the image was applied to this view.
        FunThumbnailViewHolder.getThumbnailTasks(holder).remove(result.getImagePath());
    }
}
