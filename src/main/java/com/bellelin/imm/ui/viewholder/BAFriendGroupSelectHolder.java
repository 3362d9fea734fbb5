/*
 * RecyclerView holder for a group selection row, binding the name text and icon once in the
 * constructor.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.R;

/**
 * 描述: 分组列表
 */
public class BAFriendGroupSelectHolder extends RecyclerView.ViewHolder{

    public TextView  name;

    public ImageView  icon;

    public BAFriendGroupSelectHolder(View itemView) {
        super(itemView);
        name=(TextView)itemView.findViewById(R.ViewIds.tv_item_name);
        icon=(ImageView)itemView.findViewById(R.ViewIds.iv_item_icon);
    }
}
