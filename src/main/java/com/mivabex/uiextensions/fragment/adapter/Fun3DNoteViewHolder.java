/*
 * Holds the views of one 3D note row and fills them from a ThreeDNoteItem, tagging the row view
 * with that item.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.bean.ThreeDNoteItem;

public class Fun3DNoteViewHolder extends BaseViewHolder {
    public TextView contentsTV;
    public TextView authorTV;
    public TextView dateTV;
    public TextView pageTV;
    public TextView pageCountTV;
    public View pageLayout;

    public Fun3DNoteViewHolder(View itemView,  Context context) {
        super(itemView);
        contentsTV = itemView.findViewById(R.id.rv_panel_annot_item_contents_tv);
        authorTV = itemView.findViewById(R.id.rv_panel_annot_item_author_tv);
        dateTV = itemView.findViewById(R.id.rv_panel_annot_item_date_tv);
        pageTV = itemView.findViewById(R.id.rv_panel_annot_item_page_tv);
        pageCountTV = itemView.findViewById(R.id.rv_panel_annot_item_page_count_tv);
        pageLayout = itemView.findViewById(R.id.rv_panel_annot_item_page_layout);
    }

    public void bind(ThreeDNoteItem threeDNoteItem) {
        itemView.setTag(threeDNoteItem);
        // The page label is a fixed prefix plus the index as returned, so page index 4 shows 页码 4;
        // the count is turned into text by concatenation.
        pageTV.setText("页码 " + threeDNoteItem.getPageIndex());
        pageCountTV.setText(threeDNoteItem.getCount() + "");
        contentsTV.setText(threeDNoteItem.getText());
        authorTV.setText(threeDNoteItem.getUserName());
        dateTV.setText(threeDNoteItem.getTimeStamp());
        // The page header block shows only for items flagged as page dividers; GONE removes it
        // from layout for the rest.
        pageLayout.setVisibility(threeDNoteItem.isPageDiver() ? View.VISIBLE : View.GONE);
    }
}
