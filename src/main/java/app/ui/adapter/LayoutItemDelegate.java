/*
 * Single row type for a QuickRecyclerAdapter: it supplies one fixed layout, claims every item and
 * passes binding back to the adapter's own convert method.
 */
package app.ui.adapter;

import com.mivabex.uiextensions.utils.adapter.QuickRecyclerAdapter;
import com.mivabex.uiextensions.utils.adapter.RecyclerViewHolder;

public class LayoutItemDelegate implements ItemViewDelegate {
    public final QuickRecyclerAdapter adapter;
    public final int layoutId;

    /**
     * The layout id is fixed here and returned for every row.
     */
    public LayoutItemDelegate(QuickRecyclerAdapter adapter, int layoutId) {
        this.adapter = adapter;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemViewLayoutId() {
        return layoutId;
    }

    @Override
    public void convert(RecyclerViewHolder viewHolder, Object item, int position) {
        // Binding is delegated to the adapter, so row content is defined in its convert method,
        // not here.
        adapter.convert(viewHolder, item, position);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Always true, so this delegate matches every item at every position.
        return true;
    }
}
