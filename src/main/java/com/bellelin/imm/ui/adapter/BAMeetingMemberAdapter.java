/*
 * Shows meeting members as rows of im_item_contact with only the name, photo and divider visible.
 * The name comes from the list entry. The photo is drawn from the user record that BADataHelper
 * returns for that entry's ID. Rows have no click handling.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.ui.viewholder.BAContactHolder;
import com.bellelin.imm.util.BAImageUtil;

import java.util.List;

public class BAMeetingMemberAdapter extends RecyclerView.Adapter<BAContactHolder> {
    private Context context;
    private List<BAUser> userList;

    public BAMeetingMemberAdapter(Context context) {
        this.context = context;
    }

    public void setUserList(List<BAUser> userList) {
        this.userList = userList;
    }

    public BAUser getItem(int position) {
        return this.userList.get(position);
    }

    @Override
    public BAContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_item_contact, parent, false);
        return new BAContactHolder(view);
    }

    @Override
    public void onBindViewHolder(BAContactHolder holder, int position) {
        // Uses the bind-time position directly, since there is no click callback here that would
        // need the row's later position.
        BAUser fRelation = getItem(position);
        holder.itemName.setText(fRelation.getName());
        // The info, subtitle and extra info views are hidden on every bind instead of being left
        // to the layout defaults.
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        BAImageUtil.getInstance().setMemberItemPhoto(context, BADataHelper.getUserByID(context,fRelation.getID()), holder.itemImage);
        holder.itemInfo.setVisibility(View.GONE);
        holder.itemDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return userList == null ? 0 : userList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
