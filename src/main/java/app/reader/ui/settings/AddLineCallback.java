/*
 * Adapter that binds each string in its list to the tv_des text view of an item row, while holding
 * the ReviewCommendPopup passed in as its listener.
 */
package app.reader.ui.settings;

import android.content.Context;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.adapter.QuickRecyclerAdapter;
import com.mivabex.uiextensions.utils.adapter.RecyclerViewHolder;

import java.util.List;

public class AddLineCallback extends QuickRecyclerAdapter<String> {

    public final ReviewCommendPopup listener;

    public AddLineCallback(ReviewCommendPopup listener, Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        this.listener = listener;
    }

    @Override
    public void convert(RecyclerViewHolder holder, String item, int position) {
        // Only the text is bound here, so position and the listener have no effect on how a row
        // looks.
        holder.setText(R.id.tv_des, item);
    }
}
