/*
 * RecyclerView holder for a contact row. The constructor binds the avatar, name, name tag and name
 * info, sub-name, department info, right-side function icon, divider, down-arrow layout and
 * selected marker. Rows built from different layouts share this holder, so any view missing from
 * the inflated layout leaves its field null.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.R;

/**
 * 用途: 联系人ViewHolder
 */
public class BAContactHolder extends RecyclerView.ViewHolder {

    /**
     * 用户头像（圆形）
     */
    public ImageView itemImage;

    /**
     * 用户显示名称
     */
    public TextView itemName;

    /**
     * A name tag image shown next to the display name, found under its own id.
     */
    public ImageView itemNameTag;

    /**
     * Extra text that goes with the name, separate from itemSubName.
     */
    public TextView itemNameInfo;

    /**
     * 用户子名称
     */
    public TextView itemSubName;

    /**
     * 用户部门信息
     */
    public TextView itemInfo;

    /**
     * 右侧功能图标
     */
    public ImageView itemFun;

    /**
     * item之间的分割线
     */
    public ImageView itemDivider;

    /**
     * 组织结构向右箭头
     */
    public View downFlagLayout;

    /**
     * 文件 选择与否标识
     */
    public View itemHasSelect;

    /**
     * All ten lookups run once per holder. downFlagLayout and itemHasSelect stay plain Views, so
     * any view type works for those ids.
     */
    public BAContactHolder(View itemView) {
        super(itemView);
        itemImage=(ImageView)itemView.findViewById(R.ViewIds.iv_item_image);
        itemName=(TextView)itemView.findViewById(R.ViewIds.tv_item_name);
        itemNameTag=(ImageView)itemView.findViewById(R.ViewIds.im_contact_name_tag);
        itemNameInfo=(TextView)itemView.findViewById(R.ViewIds.tv_item_name_info);
        itemSubName=(TextView)itemView.findViewById(R.ViewIds.tv_item_sub_name);
        itemInfo=(TextView)itemView.findViewById(R.ViewIds.tv_item_info);
        itemFun=(ImageView)itemView.findViewById(R.ViewIds.iv_item_fun);
        itemDivider =(ImageView)itemView.findViewById(R.ViewIds.iv_item_divider);
        downFlagLayout=itemView.findViewById(R.ViewIds.ll_down_flag_layout);
        itemHasSelect=itemView.findViewById(R.ViewIds.iv_item_has_icon);
    }
}
