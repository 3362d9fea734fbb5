/*
 * Lists BANormalMsg entries as rows of im_item_recent, looking up each sender through BADataHelper
 * on every bind to fill the name and photo. The subject goes on the second line. The date comes
 * from getDate(true) and is formatted without the division by 1000 that the meeting adapters
 * apply. A point marker appears only when BARecentPresenter.getMassMsgStatus returns 4 for the
 * message ID. Unlike those adapters, rows keep the layout's own background.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.ui.presenter.BARecentPresenter;
import com.bellelin.imm.ui.viewholder.BARecentHolder;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAUtil;

import java.util.List;

public class BAMassMsgListAdapter extends RecyclerView.Adapter<BARecentHolder> {
    private Context context;
    public OnItemClickListener onItemClickListener;
    private List<BANormalMsg> msgList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BAMassMsgListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the reference without copying it or notifying the adapter, so the caller must notify
     * the adapter after changing it.
     */
    public void setMsgList(List<BANormalMsg> msgList) {
        this.msgList = msgList;
    }

    public BANormalMsg getItem(int position) {
        return this.msgList.get(position);
    }

    @Override
    public BARecentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_item_recent, parent, false);
        return new BARecentHolder(view);
    }

    @Override
    public void onBindViewHolder(BARecentHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, holder.getLayoutPosition()));
        BANormalMsg chatMsg = getItem(holder.getLayoutPosition());

        // Name and photo come from the sender found by ID; otherwise they are cleared.
        BAUser baUser = BADataHelper.getUserByID(context, chatMsg.getFromID());
        // Starting from an empty string means that a sender who isn't found leaves a blank name,
        // not the name left from the recycled row's previous item.
        String title = "";
        if (baUser != null) {
            title = baUser.getName();
            holder.recentPhoto.setVisibility(View.VISIBLE);
            BAImageUtil.getInstance().setMemberItemPhoto(context, baUser, holder.recentPhoto);
        } else {
            holder.recentPhoto.setVisibility(View.INVISIBLE);
        }
        holder.recentName.setText(title);
        int receiversOnlineCount = BARecentPresenter.getMassMsgStatus(context, chatMsg.getId());
        // Only the value 4 shows the marker. Any other value hides it with INVISIBLE, so the
        // marker still takes up its space in the row.
        if (receiversOnlineCount == 4) {
            holder.recentPoint.setVisibility(View.VISIBLE);
            holder.recentPoint.setBackground(null);
            holder.recentPoint.setCompoundDrawables(BAUtil.getBoundedDrawable(context, R.drawable.im_mass_msg_point), null, null, null);
        } else {
            holder.recentPoint.setVisibility(View.INVISIBLE);
        }
        holder.recentSubName.setVisibility(View.VISIBLE);
        holder.recentSubName.setText(chatMsg.getSubject());
        holder.recentTime.setText(BADateUtil.showLongTimeToString(chatMsg.getDate(true)));
        holder.recentTop.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return msgList == null ? 0 : msgList.size();
    }

    /**
     * Returns 0 for every position, so rows are told apart only by their position.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }
}
