/*
 * Binds Span items into rows of an icon and a label. Each Span's start is used as the image
 * resource id and its end as the label text. The position argument is not used, so each row shows
 * only its own Span's fields.
 */
package app.reader.ui.settings;

import android.content.Context;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.adapter.QuickRecyclerAdapter;
import com.mivabex.uiextensions.utils.adapter.RecyclerViewHolder;
import app.ui.textselect.draw.Span;

import java.util.List;

public class ReviewWordAdapter extends QuickRecyclerAdapter<Span> {
    public final ReviewMoreToolsPopup popup;

    public ReviewWordAdapter(ReviewMoreToolsPopup popup, Context mContext, int layoutId, List mDatas) {
        super(mContext, layoutId, mDatas);
        this.popup = popup;
    }

    @Override
    public void convert(RecyclerViewHolder holder, Span entity, int position) {
        holder.setImageResource(R.id.iv_icon, entity.getStart());
        holder.setText(R.id.tv_des, entity.getEnd());
    }
}
