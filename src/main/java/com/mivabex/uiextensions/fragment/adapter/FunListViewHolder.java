/*
 * Holds a generic file row whose more icon, save area and delete area each get a toggle listener
 * built around this holder. The views are looked up once in the constructor and reused across
 * binds. bind replaces all three listeners and tags the row with its item.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivabex.uiextensions.R;

import app.ui.fragment.adapter.DetailToggleListener;
import app.ui.fragment.adapter.ListToggleListener;
import app.ui.fragment.adapter.HolderToggleListener;
import app.ui.fragment.model.item.FileItem2;

public class FunListViewHolder extends BaseViewHolder {
    public TextView fileSpecText;
    public ImageView moreIcon;
    public LinearLayout moreLayout;
    public LinearLayout saveLayout;
    public LinearLayout deleteLayout;

    public FunListViewHolder(@NonNull View view) {
        super(view);
        fileSpecText = view.findViewById(R.id.tv_fileSpec_item);
        moreIcon = view.findViewById(R.id.iv_more_item);
        moreLayout = view.findViewById(R.id.ll_more_item);
        saveLayout = view.findViewById(R.id.ll_save_item);
        deleteLayout = view.findViewById(R.id.ll_delete_item);
    }

    /**
     * New listeners are built on each bind so a recycled row never acts for the item it showed
     * before.
     */
    public void bind(FileItem2 item) {
        moreIcon.setOnClickListener(new ListToggleListener(this));
        saveLayout.setOnClickListener(new HolderToggleListener(this));
        deleteLayout.setOnClickListener(new DetailToggleListener(this));
        itemView.setTag(item);
    }
}
