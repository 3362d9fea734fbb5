/*
 * RecyclerView holder for one conversation row. It covers the notice text, time, selection icon,
 * sender photo and name, content container, info and flag texts, plus the outer and content
 * layouts. The constructor binds these views by id, so the adapter can switch between notice and
 * message presentation without repeated lookups.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.R;
import com.bellelin.imm.component.BAChatMsgContentLayout;

/**
 * 用途: 对话界面消息ViewHolder
 */
public class BAChatMsgHolder extends RecyclerView.ViewHolder {
    public TextView noticeMsgContent;

    public TextView msgTime;

    public ImageView msgSelector;

    public  ImageView msgUserPhoto;

    public  TextView msgUserName;

    public  LinearLayout msgContainer;

    public  TextView msgInfo;

    public  TextView msgFlag;

    /**
     * The relative layout that wraps the row's whole message information.
     */
    public RelativeLayout rlMsgAllInfo;

    /**
     * A separate container from msgContainer, found under its own id.
     */
    public LinearLayout llContentContainer;

    /**
     * 消息内容视图
     */
    public BAChatMsgContentLayout msgContent;

    /**
     * The constructor binds every field except msgContent, which stays null until a caller assigns
     * it.
     */
    public BAChatMsgHolder(View itemView) {
        super(itemView);
        noticeMsgContent = (TextView) itemView.findViewById(R.ViewIds.tv_chat_notice_msg_content);
        msgTime = (TextView) itemView.findViewById(R.ViewIds.tv_chat_msg_time);
        msgSelector = (ImageView) itemView.findViewById(R.ViewIds.iv_chat_msg_select_icon);
        msgUserPhoto = (ImageView) itemView.findViewById(R.ViewIds.iv_chat_user_photo);
        msgUserName = (TextView) itemView.findViewById(R.ViewIds.tv_chat_user_name);
        msgContainer = (LinearLayout) itemView.findViewById(R.ViewIds.ll_chat_msg_content);
        msgInfo = (TextView) itemView.findViewById(R.ViewIds.tv_chat_msg_info);
        msgFlag = (TextView) itemView.findViewById(R.ViewIds.tv_chat_msg_flag);
        rlMsgAllInfo=(RelativeLayout) itemView.findViewById(R.ViewIds.rl_chat_msg_all_info);
        llContentContainer=(LinearLayout)itemView.findViewById(R.ViewIds.ll_chat_msg_content_container);
    }
}
