/*
 * Shows one page thumbnail row: the bitmap is decoded from the PageInfo bytes on the calling
 * thread, and the title shows the icon resource value as text.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivabex.uiextensions.R;

import app.ui.fragment.model.item.PageInfo;

public class Fun3DThumbnailViewHolder extends BaseViewHolder {
    public ImageView thumbnailView;
    public TextView titleView;
    public final Context context;

    public Fun3DThumbnailViewHolder(View itemView, Context context) {
        super(itemView);
        thumbnailView = itemView.findViewById(R.id.thumbnailIV);
        titleView = itemView.findViewById(R.id.thumbnailTitleTV);
        this.context = context;
    }

    public void bind(PageInfo pageItem) {
        loadThumbnail(pageItem, thumbnailView);
        titleView.setText(pageItem.getIconRes() + "");
        itemView.setTag(pageItem);
    }

    public final void loadThumbnail(PageInfo pageItem, ImageView imageView) {
        // Decodes the whole array; if the bytes are not a decodable image, decodeByteArray returns
        // null and the image view is cleared.
        Bitmap bitmap = BitmapFactory.decodeByteArray(pageItem.getData(), 0, pageItem.getData().length);
        imageView.setImageBitmap(bitmap);
    }
}
