/*
 * Caches the child views of one recent-list row so an adapter can bind it without repeated
 * lookups. The constructor resolves each child once by id, and whatever binds the row then reads
 * the public fields.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.R;

public class BARecentHolder extends RecyclerView.ViewHolder {
    public ImageView recentTop;
    public ImageView recentPhoto;
    public TextView recentName;
    public ImageView recentNameTag;
    public TextView recentSubName;
    public TextView recentTime;
    public TextView recentPoint;
    public ImageView notDisturb;

    /**
     * findViewById returns null for an id that the inflated layout lacks, and the cast accepts
     * null, so a missing view only fails when a field is used.
     */
    public BARecentHolder(View view) {
        super(view);
        this.recentTop = (ImageView) view.findViewById(R.ViewIds.iv_recent_top);
        this.recentPhoto = (ImageView) view.findViewById(R.ViewIds.iv_recent_photo);
        this.recentName = (TextView) view.findViewById(R.ViewIds.tv_recent_name);
        this.recentNameTag = (ImageView) view.findViewById(R.ViewIds.im_recent_name_tag);
        this.recentSubName = (TextView) view.findViewById(R.ViewIds.tv_recent_sub_name);
        this.recentTime = (TextView) view.findViewById(R.ViewIds.tv_recent_time);
        this.recentPoint = (TextView) view.findViewById(R.ViewIds.tv_recent_point);
        this.notDisturb = (ImageView) view.findViewById(R.ViewIds.iv_notDisturb);
    }
}
