/*
 * Shows one outline entry: its display name, its sort key as the page text, and a more icon that
 * is visible only when the item is selected. The icon's click listener is built around this
 * holder.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivabex.uiextensions.R;

import app.ui.fragment.model.item.FileListItem;
import app.ui.fragment.adapter.OutlineClickListener;

public class FunOutLineViewHolder extends BaseViewHolder {

    public TextView chapterText;
    public ImageView moreIcon;
    public TextView pageIndexText;

    public FunOutLineViewHolder(@NonNull View view) {
        super(view);
        chapterText = view.findViewById(R.id.fun_outline_chapter);
        moreIcon = view.findViewById(R.id.fun_outline_more);
        pageIndexText = view.findViewById(R.id.fun_outline_pageindex);
    }

    public void bind(FileListItem item) {
        chapterText.setText(item.getDisplayName());
        pageIndexText.setText("" + item.getSortKey());
        itemView.setTag(item);
        // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift between
        // selected and unselected rows.
        if (item.isSelected()) {
            moreIcon.setVisibility(View.VISIBLE);
        } else {
            moreIcon.setVisibility(View.INVISIBLE);
        }
        moreIcon.setOnClickListener(new OutlineClickListener(this));
    }
}
