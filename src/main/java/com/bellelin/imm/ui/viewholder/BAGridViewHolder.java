/*
 * Keeps the image and caption of one expression panel grid cell, found once by the static
 * initView.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bellelin.imm.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * 用途: 表情面板表情GridView ViewHolder
 */
public class BAGridViewHolder {
    /**
     * A GifImageView from android-gif-drawable, so a cell can show animated GIF images as well as
     * still ones.
     */
    public GifImageView gridImage;

    public TextView gridInfo;
    /**
     * Each call creates a fresh holder for the given cell view.
     */
    public static BAGridViewHolder initView(View convertView) {
        BAGridViewHolder viewHolder = new BAGridViewHolder();
        viewHolder.gridImage = (GifImageView) convertView.findViewById(R.ViewIds.iv_grid_image);
        viewHolder.gridInfo = (TextView) convertView.findViewById(R.ViewIds.tv_grid_info);
        return viewHolder;
    }
}
