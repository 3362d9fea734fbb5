/*
 * Wraps one chat row for adapters built on BaseRecyclerAdapter. getView finds a child by id once
 * and caches it in mViews, and the setters build on it and return the holder, so calls can chain,
 * as in holder.setText(id, text).setViewVisibility(id2, View.GONE).
 */
package tb.mtguiengine.mtgui.view.chat.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a meeting chat row; keeps the views it has looked up.
 */
public class ChatViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public ChatViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // A lookup that finds nothing stores null, so the next call for that id searches the row
        // again.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for a type the view is not fails with ClassCastException
        // at the caller's assignment, not here.
        return (V) view;
    }

    public ChatViewHolder setText(int viewId, CharSequence text) {
        // Throws if the id is not in the row (null) or the view is not a TextView.
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /** Shows the row, or hides it without leaving its space. */
    public ChatViewHolder setRelativeLayoutItemVisibility(boolean visible) {
        itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // GONE alone does not shrink a row whose params hold a fixed height, so the height is set
        // to 0 as well and back to WRAP_CONTENT when shown; a row without layout params only gets
        // the visibility change.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (params != null) {
            params.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            itemView.setLayoutParams(params);
        }
        return this;
    }

    public ChatViewHolder setViewVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
