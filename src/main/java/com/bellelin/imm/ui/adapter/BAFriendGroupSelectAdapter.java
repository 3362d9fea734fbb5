/*
 * Shows friend groupings as a single-choice list in which only the row whose position equals the
 * stored index shows a checkmark icon. The list comes from setGroupingList and the selection from
 * either setIndex overload. getGroupByIndex reads the chosen grouping back out of the same list,
 * so the index must stay within the list's range. Row taps are only passed on to the listener, and
 * the adapter never changes the selection by itself.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.ui.viewholder.BAFriendGroupSelectHolder;

import java.util.List;

/**
 * 好友分组选择Adapter
 */
public class BAFriendGroupSelectAdapter extends RecyclerView.Adapter<BAFriendGroupSelectHolder> {
    private Context context;

    private List<BAFriendGrouping> groupingList;

    /**
     * The listener must be set before any row is tapped, because the click handler calls it
     * without a null check.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener onItemClickListener;
    /**
     * Null means nothing is selected; otherwise it holds a position in groupingList.
     */
    private Integer index;

    public BAFriendGroupSelectAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BAFriendGroupSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.im_simple_item, null);
        view.setBackgroundResource(R.drawable.im_recent_click);

        return new BAFriendGroupSelectHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull BAFriendGroupSelectHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick(v,holder.getLayoutPosition());
        });

        // groupingList must have been set through setGroupingList before the adapter is attached,
        // since both binding and getItemCount read it directly.
        BAFriendGrouping group = groupingList.get(holder.getLayoutPosition());

        // A grouping with an empty ID gets the localized default name written into the model
        // object itself, so anyone else holding that grouping also sees the new name.
        if (TextUtils.isEmpty(group.getID())) {
            group.setName(context.getString(R.string.im_contact_friend_grouping_default));
        }
        holder.name.setText(group.getName());

        // A null index hides the icon on every row, and any row that is not the selected one is
        // reset to GONE, so a recycled holder never keeps an old checkmark.
        if (index != null) {
            if (index == holder.getLayoutPosition()) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.im_item_selected);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        }else{
            holder.icon.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return groupingList.size();
    }

    public void setGroupingList(List<BAFriendGrouping> groupingList) {
        this.groupingList = groupingList;
        notifyDataSetChanged();
    }

    /**
     * Passing an Integer object or null picks this overload, which refreshes the list; a plain int
     * argument resolves to setIndex(int) instead, which stores the value without notifying.
     */
    public void setIndex(Integer index) {
        this.index = index;
        notifyDataSetChanged();
    }

    /**
     * For example, index 2 returns the third grouping; an index at or past the list size makes
     * List.get throw.
     */
    public BAFriendGrouping getGroupByIndex() {
        if (index == null) {
            return null;
        } else {
            return groupingList.get((int) index);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
