/*
 * RecyclerView holder for a saved-message list row. It binds the sender photo, user name, time and
 * a content container once in the constructor.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.R;

/**
 * 用途: 收藏消息 列表 ViewHolder
 */
public class BACollectionViewHolder extends RecyclerView.ViewHolder {
    public ImageView photo;

    public TextView userName;

    public TextView time;

    /**
     * Cast to LinearLayout, so the view_collection_content view in the layout has to be one.
     */
    public LinearLayout layout;
    public BACollectionViewHolder(View itemView) {
        super(itemView);
        photo = (ImageView) itemView.findViewById(R.ViewIds.view_collection_photo);
        userName = (TextView) itemView.findViewById(R.ViewIds.view_collection_user_name);
        time = (TextView) itemView.findViewById(R.ViewIds.view_collection_time);
        layout = (LinearLayout) itemView.findViewById(R.ViewIds.view_collection_content);
    }
}
