/*
 * Shows community rows from CommunityLifeItem, each with a title, a subtitle and two images. A
 * click on a whole row is reported to an optional listener with the row's position and view. The
 * constructor's list is read directly on every count and bind.
 */
package net.quamebex.glznqzd.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.melvono.base.myinterface.OnItemClickListener;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.home.CommunityLifeItem;
import net.quamebex.glznqzd.utils.GlideUtils;

/**
 * 社区服务
 */

public class CommunityLifeAdapter extends RecyclerView.Adapter<CommunityLifeAdapter.CommunityLifeViewHolder> {
    private Context context;
    private List<CommunityLifeItem> services;
    private LayoutInflater inflater;

    public CommunityLifeAdapter(Context context, List<CommunityLifeItem> services){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.services = services;
    }

    @Override
    public int getItemCount() {
        // The constructor's list must be non-null, and its size is the row count.
        return services.size();
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(CommunityLifeViewHolder holder, int position) {
        final CommunityLifeItem item = services.get(position);
        // Title and subtitle are set on every bind, so a reused holder shows only the current
        // item's text.
        holder.tvTitle.setText(item.getTitle());
        holder.tvSubTitle.setText(item.getSubTitle());
        // getSrcImageR_LB() fills ivIconLB and getSrcImageR_R() fills ivIconR, both through
        // GlideUtils.loadImage.
        GlideUtils.loadImage(context,item.getSrcImageR_LB(),holder.ivIconLB);
        GlideUtils.loadImage(context,item.getSrcImageR_R(),holder.ivIconR);
        holder.itemView.setOnClickListener(v -> {
            // The listener field is checked at click time, so setting it after binding still takes
            // effect. The position passed is the one captured when this row was bound.
            if (onItemClickListener != null){
                onItemClickListener.onItemClick(position,v);
            }
        });
    }

    @Override
    public CommunityLifeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached; RecyclerView adds the
        // view.
        View view = inflater.inflate(R.layout.layout_community_life_item,parent,false);
        return new CommunityLifeViewHolder(view);
    }

    public class CommunityLifeViewHolder extends RecyclerView.ViewHolder{
        private TextView tvTitle;
        private TextView tvSubTitle;
        private ImageView ivIconLB;
        private ImageView ivIconR;
        private CommunityLifeViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            ivIconLB = itemView.findViewById(R.id.iv_icon_lb);
            ivIconR = itemView.findViewById(R.id.iv_icon_right);
        }
    }
}
