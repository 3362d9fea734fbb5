/*
 * Holds one item view with its icon and name label, each looked up once by id. It is a plain
 * object, not a RecyclerView holder, so it keeps the root itself in parent.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.imm.R;

public class BASelfItemHolder {
    public View parent;
    public ImageView itemIcon;
    public TextView itemName;

    public BASelfItemHolder(View view) {
        parent = view;
        itemIcon = (ImageView) view.findViewById(R.ViewIds.iv_self_item_icon);
        itemName = (TextView) view.findViewById(R.ViewIds.tv_self_item_name);

    }
}
