/*
 * Common base for this package's RecyclerView holders; it only passes the item view up.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder{

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
