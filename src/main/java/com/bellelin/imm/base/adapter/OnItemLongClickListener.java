package com.bellelin.imm.base.adapter;

import android.view.View;

/**
 * item long click listener
 */
public interface OnItemLongClickListener {
    /**
     * item long click
     *
     * @param v item view
     */
    boolean onItemLongClick(View v, int position);
}
