/*
 * Holds the views of a tip row in the detail layout: a flag icon, a message, a detail-check image
 * and a close button. On each bind, TopTipsAdapter sets the icon and message from the flag's
 * selected state and attaches listeners to the other two.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.R;

public class TopTipsWithDetailViewHolder extends RecyclerView.ViewHolder {
    public ImageView flagImage;
    public TextView message;
    public ImageView detailCheck;
    public FrameLayout closeButton;

    public TopTipsWithDetailViewHolder(@NonNull View itemView) {
        super(itemView);
        flagImage = (ImageView) itemView.findViewById(R.id.img_flag);
        message = (TextView) itemView.findViewById(R.id.tv_message);
        detailCheck = (ImageView) itemView.findViewById(R.id.img_check_detail);
        closeButton = (FrameLayout) itemView.findViewById(R.id.fm_close);
    }

}
