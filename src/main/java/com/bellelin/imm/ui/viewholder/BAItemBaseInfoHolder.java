/*
 * Keeps a member row's parent view together with its name, info and icon views.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.imm.R;

/**
 * 用途: 部门成员信息
 */
public class BAItemBaseInfoHolder {
    /**
     * 父布局
     */
    public View parent;

    /**
     * 用户显示名称
     */
    public TextView itemName;
    /**
     * 用户部门信息
     */
    public TextView itemInfo;

    /**
     * 部门成员头像
     */
    public ImageView itemIcon;



    /**
     * Unlike the static init holders, this constructor keeps the parent view and finds each child
     * within it. An id missing from parent leaves that field null.
     */
    public BAItemBaseInfoHolder(View parent) {
        this.parent = parent;
        this.itemName= (TextView) this.parent.findViewById(R.ViewIds.tv_item_name);
        this.itemInfo = (TextView) this.parent.findViewById(R.ViewIds.tv_item_info);
        this.itemIcon = (ImageView) this.parent.findViewById(R.ViewIds.iv_item_icon);
    }
}
