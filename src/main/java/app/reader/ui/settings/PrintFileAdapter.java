/*
 * Binds Span items into a recycler list. Each row shows the item's icon and description through
 * the quick-adapter view holder.
 */
package app.reader.ui.settings;

import android.content.Context;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.adapter.QuickRecyclerAdapter;
import com.mivabex.uiextensions.utils.adapter.RecyclerViewHolder;

import app.ui.textselect.draw.Span;

import java.util.List;

public class PrintFileAdapter extends QuickRecyclerAdapter<Span> {

    public final AnnotUndoItem host;

    public PrintFileAdapter(AnnotUndoItem host, Context context, int layoutId, List<Span> array) {
        super(context, layoutId, array);
        this.host = host;
    }

    @Override
    public void convert(RecyclerViewHolder viewHolder, Span item, int adapterPositon) {
        // getIcon is used as an image resource id and getDes as the row text.
        viewHolder.setImageResource(R.id.iv_icon, item.getIcon());
        viewHolder.setText(R.id.tv_des, item.getDes());
    }

}
