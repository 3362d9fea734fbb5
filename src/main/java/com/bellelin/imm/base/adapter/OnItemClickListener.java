package com.bellelin.imm.base.adapter;

import android.view.View;

/**
 * item click listener
 */
public interface OnItemClickListener {
    /**
     * item click callback
     *
     * @param itemView item view
     * @param position position
     */
    void onItemClick(View itemView, int position);
}
