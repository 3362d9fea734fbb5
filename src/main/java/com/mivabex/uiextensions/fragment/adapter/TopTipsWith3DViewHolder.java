/*
 * Holds the views of a tip row in the 3D layout: a flag icon, message text, a selection checkbox
 * and a close button. TopTipsAdapter attaches listeners only to the checkbox and the close button.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.R;

public class TopTipsWith3DViewHolder extends RecyclerView.ViewHolder {
    public ImageView flagImage;
    public TextView message;
    public CheckBox checkBox;
    public FrameLayout closeButton;

    public TopTipsWith3DViewHolder(@NonNull View itemView) {
        super(itemView);
        flagImage = itemView.findViewById(R.id.img_flag);
        message = itemView.findViewById(R.id.tv_message);
        checkBox = itemView.findViewById(R.id.checkbox_selected);
        closeButton = itemView.findViewById(R.id.fm_close);
    }

}
