package net.quamebex.android.mztapp.myinterface;

import android.view.View;

/**
 * Item tap of the module's dialogs and their adapters.
 */
public interface OnMZTItemClickListener {
    void onItemClick(int position, View view);
}
