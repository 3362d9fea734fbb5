/*
 * RecyclerView adapter that shows a list of ReviewAnnotData entries as text-and-icon rows inflated
 * from annot_recy_item. Each bind attaches a new ReviewClickListener that holds this adapter and
 * the holder. The registered OnItemClickListener3 is reachable through the static getter. The list
 * is held by reference, so changes the caller makes to it appear once the adapter is notified.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.bean.ReviewAnnotData;

import app.ui.fragment.adapter.ReviewClickListener;

import java.util.List;

public class ReviewAnnotAdapter extends RecyclerView.Adapter<ReviewHolder> {

    public List<ReviewAnnotData> items;
    public Context context;
    public OnItemClickListener3 onItemClickListener;

    public ReviewAnnotAdapter(List<ReviewAnnotData> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Static access to the click listener. It returns null until setOnItemClickListener has been
     * called.
     */
    public static OnItemClickListener3 getOnItemClickListener(ReviewAnnotAdapter adapter) {
        return adapter.onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ReviewHolder holder, int position) {
        ReviewAnnotData item = items.get(position);
        // The listener is replaced on every bind, so it refers to the holder as currently bound.
        holder.itemView.setOnClickListener(new ReviewClickListener(this, holder));
        holder.bind(item, context);
    }

    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.annot_recy_item, parent, false);
        return new ReviewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener3 onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class OnItemClickListener3 {
        public void onItemClick(View view, int position) {
            throw null;
        }
    }
}
