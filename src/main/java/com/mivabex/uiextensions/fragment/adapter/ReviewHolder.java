/*
 * View holder for one review-annotation row, showing a name from a string resource and an icon
 * from an image resource.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.bean.ReviewAnnotData;

public class ReviewHolder extends BaseViewHolder {
    public TextView annotText;
    public ImageView annotIcon;

    public ReviewHolder(View itemView) {
        super(itemView);
        annotText = itemView.findViewById(R.id.tv_annot);
        annotIcon = itemView.findViewById(R.id.iv_annot);
    }

    /**
     * getName() is a string resource id resolved through the given context, and getImgId() is a
     * drawable id. The row view is tagged with its item.
     */
    public void bind(ReviewAnnotData item, Context context) {
        annotText.setText(context.getResources().getString(item.getName()));
        annotIcon.setImageResource(item.getImgId());
        itemView.setTag(item);
    }

}
