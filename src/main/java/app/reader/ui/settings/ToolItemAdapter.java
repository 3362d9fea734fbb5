/*
 * Recycler adapter that binds each Span item into a tool row, using its start value as the icon
 * resource and its end value as the caption.
 */
package app.reader.ui.settings;

import android.content.Context;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.adapter.QuickRecyclerAdapter;
import com.mivabex.uiextensions.utils.adapter.RecyclerViewHolder;

import java.util.List;

import app.ui.textselect.draw.Span;

public class ToolItemAdapter extends QuickRecyclerAdapter<Span> {

    public final ReviewMoreToolsPopup popup;

    /**
     * i is the row layout id, which goes to the superclass together with the item list.
     */
    public ToolItemAdapter(ReviewMoreToolsPopup reviewmoretoolspopup, Context context, int i, List list) {
        super(context, i, list);
        popup = reviewmoretoolspopup;
    }

    @Override
    public void convert(RecyclerViewHolder recyclerviewholder, Span toolitem, int i) {
        recyclerviewholder.setImageResource(R.id.iv_icon, toolitem.getStart());
        // Every icon gets the same circular background, whatever the item.
        recyclerviewholder.setBackgroundRes(R.id.iv_icon, R.drawable.tb_circle_background);
        recyclerviewholder.setText(R.id.tv_des, toolitem.getEnd());
    }
}
