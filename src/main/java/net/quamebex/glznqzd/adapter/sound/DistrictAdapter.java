/*
 * Shows a fixed four image slots. Each slot is filled from the district list while entries remain,
 * and the rest show a placeholder image with no click handler. getItemCount returns 4 whatever the
 * list size. onBindViewHolder compares the position with the list size to choose between the two
 * cases. Entries after the fourth are never displayed.
 */
package net.quamebex.glznqzd.adapter.sound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.sound.DistrictItem;
import net.quamebex.glznqzd.utils.GlideUtils;

/**
 * 专区Adapter
 */

public class DistrictAdapter extends RecyclerView.Adapter<DistrictAdapter.DistrictViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<DistrictItem> districtItems;
    private OnItemListener listener;

    public DistrictAdapter(Context context, List<DistrictItem> districtItems) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.districtItems = districtItems;
    }

    /**
     * item点击事件
     * @param listener
     */
    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * 图片加载
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(DistrictViewHolder holder, int position) {
        // For example, with two items, positions 0 and 1 show icons and positions 2 and 3 show the
        // placeholder.
        if (position < districtItems.size()) {
            DistrictItem item = districtItems.get(position);
            GlideUtils.loadImage(context, item.getIconUrl(), holder.ivDistrict);
            holder.ivDistrict.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(item);
                }
            });
        } else {
            GlideUtils.loadImage(context, R.mipmap.empty, holder.ivDistrict);
            // Removing the listener stops a recycled slot from still reporting an item it showed
            // before.
            holder.ivDistrict.setOnClickListener(null);
        }
    }

    @Override
    public DistrictViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_district_item, parent, false);
        return new DistrictViewHolder(itemView);
    }

    /**
     * 条目总数
     * @return
     */
    @Override
    public int getItemCount() {
        // Fixed row count; the list length does not change the number of slots.
        return 4;
    }

    public interface OnItemListener {
        void onClick(DistrictItem districtItem);
    }

    public class DistrictViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivDistrict;

        public DistrictViewHolder(View itemView) {
            super(itemView);
            ivDistrict = itemView.findViewById(R.id.iv_district_btn);
        }
    }
}
