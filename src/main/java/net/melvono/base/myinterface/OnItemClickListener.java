/*
 * Callback that receives an item position and its View on click.
 */
package net.melvono.base.myinterface;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int pos, View view);
}
