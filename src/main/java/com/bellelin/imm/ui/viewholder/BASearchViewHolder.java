/*
 * Caches the child views of a search-result row, one group for plain items and one for
 * recent-style entries. The constructor resolves all of them once by id, so a binder can fill
 * whichever group the row shows.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.R;

public class BASearchViewHolder extends RecyclerView.ViewHolder {
    public ImageView itemImage;
    public TextView itemName;
    public TextView itemNameInfo;
    public TextView itemSubName;
    public TextView itemInfo;
    public ImageView itemFun;
    public TextView recentTime;
    public TextView recentSubName;
    public ImageView recentPhoto;
    public ImageView recentPhotoTop;
    public TextView recentName;
    public TextView recentPoint;
    public ImageView recentLine;

    public BASearchViewHolder(View view) {
        super(view);
        this.itemImage = (ImageView) view.findViewById(R.ViewIds.iv_item_image);
        this.itemName = (TextView) view.findViewById(R.ViewIds.tv_item_name);
        this.itemNameInfo = (TextView) view.findViewById(R.ViewIds.tv_item_name_info);
        this.itemSubName = (TextView) view.findViewById(R.ViewIds.tv_item_sub_name);
        this.itemInfo = (TextView) view.findViewById(R.ViewIds.tv_item_info);
        this.itemFun = (ImageView) view.findViewById(R.ViewIds.iv_item_fun);

        // Recent-style group. These ids match those read by BARecentHolder, with iv_recent_top
        // stored here as recentPhotoTop. Every id is looked up on every row, so in a layout that
        // lacks one group those fields stay null.
        this.recentTime = (TextView) view.findViewById(R.ViewIds.tv_recent_time);
        this.recentSubName = (TextView) view.findViewById(R.ViewIds.tv_recent_sub_name);
        this.recentPhoto = (ImageView) view.findViewById(R.ViewIds.iv_recent_photo);
        this.recentPhotoTop = (ImageView) view.findViewById(R.ViewIds.iv_recent_top);
        this.recentName = (TextView) view.findViewById(R.ViewIds.tv_recent_name);
        this.recentPoint = (TextView) view.findViewById(R.ViewIds.tv_recent_point);
        this.recentLine = (ImageView) view.findViewById(R.ViewIds.iv_serch_line);
    }
}
