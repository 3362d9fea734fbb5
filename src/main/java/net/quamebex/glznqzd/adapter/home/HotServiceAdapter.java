/*
 * Shows one image per HotService and reports a click on any row to an optional listener with the
 * row's position and view. The constructor's list is read directly for the count and on each bind.
 */
package net.quamebex.glznqzd.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.melvono.base.myinterface.OnItemClickListener;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.home.HotService;
import net.quamebex.glznqzd.utils.GlideUtils;

/**
 * 热门服务
 */

public class HotServiceAdapter extends RecyclerView.Adapter<HotServiceAdapter.HotServiceViewHolder> {
    private Context context;
    private List<HotService> services;
    private LayoutInflater inflater;
    public HotServiceAdapter(Context context, List<HotService> services){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.services = services;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, and its size is the row count.
        return services.size();
    }
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(HotServiceViewHolder holder, int position) {
        HotService service = services.get(position);
        // getSrcR() must be non-null because intValue() is called on it; the resulting int is
        // passed to GlideUtils.loadImage for this row's image.
        GlideUtils.loadImage(context,service.getSrcR().intValue(), holder.ivContent);
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so one set after binding still applies. The
            // position passed is the one captured at this bind.
            if (onItemClickListener != null){
                onItemClickListener.onItemClick(position,v);
            }
        });
    }

    @Override
    public HotServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView adds it.
        View view = inflater.inflate(R.layout.layout_hot_service_item, parent, false);
        return new HotServiceViewHolder(view);
    }

    public class HotServiceViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivContent;
        private HotServiceViewHolder(View itemView) {
            super(itemView);
            ivContent = itemView.findViewById(R.id.iv_content);
        }
    }
}
