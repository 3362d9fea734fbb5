/*
 * Receives a finished page thumbnail and draws it into the row's image view. It draws only if the
 * row's tag still holds an item with the same image path. Drawing uses the item's GlideHelper when
 * present, or plain Glide with caching turned off. The path is then removed from the holder's
 * loading tasks.
 */
package app.ui.docinfo.rotate.dialog;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;
import com.mivabex.uiextensions.modules.docinfo.RotateViewHolder;
import com.mivabex.uiextensions.utils.GlideHelper;
import com.mivabex.uiextensions.utils.ThumbnailCreator;

public class ThumbnailDoneHandler implements ThumbnailCreator.Callback {

    public final View view;

    public final RotateViewHolder holder;

    public ThumbnailDoneHandler(RotateViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onDone(PageThumbnailItem item) {
        // A null item returns here and leaves its loading-task entry in place.
        if (item == null) {
            return;
        }
        ImageView iv = view.findViewById(R.id.thumbnailIV);
        PageThumbnailItem item1 = (PageThumbnailItem) view.getTag();
        // The view's tag is the item the row shows now; a different path means this result is
        // stale, so nothing is drawn.
        if (item.getImagePath().equals(item1.getImagePath())) {
            view.setVisibility(View.VISIBLE);
            GlideHelper glideHelper = item.getGlideHelper();
            if (glideHelper != null) {
                glideHelper.loadImage(item.getImagePath(), iv);

            } else {
                // Memory and disk caches are skipped, so a file rewritten at the same path is
                // loaded from disk again.
                Glide.with(view.getContext()).load(item.getImagePath()).skipMemoryCache(true).
                        diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
            }
        }
        // Removed whether or not the image was drawn.
        RotateViewHolder.getLoadingTasks(holder).remove(item.getImagePath());
    }
}
