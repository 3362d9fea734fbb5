/*
 * RecyclerView adapter for a list of BAAddressBean entries, each drawn as a vertical row with a
 * name line and an address line built in code. It tracks one selected position and highlights that
 * row. A tap moves the selection, redraws all rows and reports the new position to the listener
 * set through setmOnItemClickListener.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.data.BAAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The places near the map's centre (or found by a search) to pick for a location message; the
 * selected one is highlighted.
 */
public class BAAddressAdapter extends RecyclerView.Adapter<BAAddressAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        /**
         * Relies on the row built in onCreateViewHolder: child 0 is the name and child 1 the
         * address.
         */
        Holder(LinearLayout view) {
            super(view);
            name = (TextView) view.getChildAt(0);
            address = (TextView) view.getChildAt(1);
        }
    }

    private final Context context;
    private List<BAAddressBean> list;
    /**
     * Starts at 0, so the first row is highlighted until a tap or setSelectPosition changes it.
     */
    private int selectPosition;
    private OnItemClickListener listener;

    public BAAddressAdapter(Context context, List<BAAddressBean> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<>() : list;
    }

    /**
     * A null list becomes empty so getItemCount never fails. Neither this nor setSelectPosition
     * notifies the RecyclerView, so the change shows only after the caller calls
     * notifyDataSetChanged.
     */
    public void setList(List<BAAddressBean> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);
        row.addView(new TextView(context));
        row.addView(new TextView(context));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BAAddressBean bean = list.get(position);
        holder.name.setText(bean.getName());
        holder.address.setText(bean.getAddress());
        holder.itemView.setBackgroundColor(position == selectPosition ? Color.rgb(0xE3, 0xF2, 0xFD) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // Reads the holder's layout position at tap time rather than the position it was bound
            // with. notifyDataSetChanged then rebinds every row, so the old highlight clears.
            selectPosition = holder.getLayoutPosition();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(selectPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
