/*
 * Keeps the content text, title and icon of a link message, which the static init finds in the
 * given row view.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.imm.R;

/**
 * 用途: 链接viewHolder
 */
public class BAAttachOriginalHolder {
    public   TextView contentText;
    public   TextView title;
    public   ImageView iv_icon;
    /**
     * Each call builds a new holder. The title id has an iv_ prefix but is cast to TextView, so
     * that layout view must be a TextView or init throws ClassCastException.
     */
    public static BAAttachOriginalHolder init(View convertView) {
        BAAttachOriginalHolder holder=new BAAttachOriginalHolder();
        holder.contentText = (TextView)convertView.findViewById(R.ViewIds.tv_chat_original_content);
        holder.title=(TextView) convertView.findViewById(R.ViewIds.iv_chat_original_title);
        holder.iv_icon=(ImageView) convertView.findViewById(R.ViewIds.iv_chat_original_icon);
        return holder;
    }
}
