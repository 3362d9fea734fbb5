/*
 * Turns a list of BAAVCmd entries into rows of the shared im_item_recent layout. Each row shows
 * the living icon, the subject as title, the sender name below it, a formatted date, and a point
 * marker when the status is 1. The list and the click listener are injected through setters after
 * construction. Clicks report the row's current layout position back to the listener.
 * BAMeetingAdapter follows the same path with a different icon.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.ui.viewholder.BARecentHolder;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAUtil;

import java.util.List;

public class BALivingAdapter extends RecyclerView.Adapter<BARecentHolder> {
    private Context context;
    public OnItemClickListener onItemClickListener;
    private List<BAAVCmd> avCmdList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BALivingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference as it is, and nothing here notifies the adapter, so the
     * caller must call a notify method for the change to show.
     */
    public void setAvCmdList(List<BAAVCmd> avCmdList) {
        this.avCmdList = avCmdList;
    }

    public BAAVCmd getItem(int position) {
        return this.avCmdList.get(position);
    }

    @Override
    public BARecentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_item_recent, parent, false);
        view.setBackgroundResource(R.drawable.im_recent_click);
        return new BARecentHolder(view);
    }

    @Override
    public void onBindViewHolder(BARecentHolder holder, int position) {
        // The position is read when the click happens, not when the row is bound, so a row that
        // has moved since binding still reports its current index.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v,holder.getLayoutPosition()));
        BAAVCmd meeting = getItem(holder.getLayoutPosition());
        holder.recentPhoto.setImageResource(R.drawable.im_recent_living_icon);
        holder.recentName.setText(meeting.getSubject());
        holder.recentSubName.setText(meeting.getSendName());
        holder.recentSubName.setVisibility(View.VISIBLE);
        // Integer division drops the last three digits before formatting; for example, 123456
        // becomes 123.
        holder.recentTime.setText(BADateUtil.showLongTimeToString(meeting.getDate() / 1000));
        holder.recentTop.setVisibility(View.GONE);
        boolean hasNumber = meeting.getStatus() == 1;

        if (hasNumber) {
            holder.recentPoint.setVisibility(View.VISIBLE);
            holder.recentPoint.setBackground(null);
            holder.recentPoint.setCompoundDrawables(BAUtil.getBoundedDrawable(context, R.drawable.im_mass_msg_point), null, null, null);
        } else {
            holder.recentPoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return avCmdList == null ? 0 : avCmdList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
