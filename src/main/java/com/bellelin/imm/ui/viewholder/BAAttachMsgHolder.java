/*
 * RecyclerView holder for a file-message row. The constructor finds the image, name, source name,
 * time, underline, image tag and line views once, so binding code can use the fields directly.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.R;

/**
 * 用途: 文件消息
 */
public class BAAttachMsgHolder extends RecyclerView.ViewHolder {
    /**
     * 图片
     */
    public ImageView itemImage;

    /**
     * 文件名
     */
    public TextView itemName;
    /**
     * 文件 夹名称
     */
    public TextView itemFromName;

    /**
     * 时间
     */
    public TextView itemTime;

    /**
     * Bound to the underline id. No cast is written because findViewById infers the target type.
     */
    public ImageView itemUnderLine;

    /**
     * Bound to iv_attach_image, which is separate from the itemImage view.
     */
    public ImageView itemImageTag;

    public View itemLine;



    /**
     * A view that lacks one of these ids leaves that field null.
     */
    public BAAttachMsgHolder(View itemView) {
        super(itemView);
        itemImage=(ImageView)itemView.findViewById(R.ViewIds.iv_attach_item_image);
        itemName=(TextView) itemView.findViewById(R.ViewIds.tv_attach_item_name);
        itemFromName=(TextView)itemView.findViewById(R.ViewIds.tv_attach_item_right_info);
        itemTime=(TextView)itemView.findViewById(R.ViewIds.tv_attach_item_time);
        itemUnderLine=itemView.findViewById(R.ViewIds.underline);
        itemImageTag=itemView.findViewById(R.ViewIds.iv_attach_image);
        itemLine=itemView.findViewById(R.ViewIds.iv_attach_line);

    }
}
