/*
 * Keeps the location text, title and icon of a location message, which the static init finds in
 * the given row view.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.imm.R;

/**
 * 用途: 定位消息viewHolder
 */
public class BAChatMsgLocationHolder {
    public   TextView contentText;
    public   TextView title;
    public   ImageView iv_icon;
    /**
     * Each call returns a new holder. The title id has an iv_ prefix but is cast to TextView, so
     * that view must be a TextView.
     */
    public static BAChatMsgLocationHolder init(View convertView) {
        BAChatMsgLocationHolder holder=new BAChatMsgLocationHolder();
        holder.contentText = (TextView)convertView.findViewById(R.ViewIds.tv_chat_location);
        holder.title=(TextView) convertView.findViewById(R.ViewIds.iv_chat_loc_title);
        holder.iv_icon=(ImageView) convertView.findViewById(R.ViewIds.iv_chat_loc_icon);
        return holder;
    }
}
