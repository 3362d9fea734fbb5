/*
 * RecyclerView holder for a friend invitation row. It binds the photo, name, description and
 * action button, and exposes a label constant.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.R;

/**
 * 描述: 邀请好友
 */
public class BAFriendInviteHolder extends RecyclerView.ViewHolder{

    /**
     * A public constant label ending in a colon and a space, available to callers without an
     * instance.
     */
    public static final String tag = "验证信息: ";
    public ImageView photo;
    public TextView name;
    public TextView desc;
    public Button btn;
    /**
     * btn is cast to Button, so invite_btn in the layout has to be a Button.
     */
    public BAFriendInviteHolder(View itemView) {
        super(itemView);
        photo = (ImageView) itemView.findViewById(R.ViewIds.invite_photo);
        name = (TextView) itemView.findViewById(R.ViewIds.invite_name);
        desc = (TextView) itemView.findViewById(R.ViewIds.invite_info);
        btn = (Button) itemView.findViewById(R.ViewIds.invite_btn);
    }
}
