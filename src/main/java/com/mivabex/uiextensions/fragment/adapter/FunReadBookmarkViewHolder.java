/*
 * Shows one reading bookmark row with a page label and a title, and tags the row with its item.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.bean.ReadBookmarkItem;

public class FunReadBookmarkViewHolder extends BaseViewHolder {

    public TextView chapterText;
    public TextView indexText;

    public FunReadBookmarkViewHolder(@NonNull View view) {
        super(view);
        indexText = view.findViewById(R.id.fun_boomark_index_left);
        chapterText = view.findViewById(R.id.fun_boomark_chapter);
    }

    public void bind(ReadBookmarkItem item, Context context) {
        // The zero-based page index is passed one-based as the format argument of the
        // bookmarktitle string, so index 4 gives 5.
        String index = context.getResources().getString(R.string.bookmarktitle, item.getPageIndex() + 1);
        indexText.setText(index);
        chapterText.setText(item.getTitle());
        itemView.setTag(item);
    }

}
