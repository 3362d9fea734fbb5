/*
 * Lays out MainService entries as service tiles with an icon and a name, sized by two settings
 * given to the constructor. type sets the icon size on every bind, 40dp square for type 1 and 35dp
 * for any other value, and isItemMatchParent decides once per holder whether the tile keeps its
 * layout width or is forced to 85dp wide with wrap-content height. onBindViewHolder hides the
 * status image and sets the name and starts the icon load only when those values are non-null.
 * Tile taps go to the listener set with setOnItemClickListener, with the position and the view.
 */
package net.quamebex.glznqzd.adapter.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.melvono.base.myinterface.OnButtonClickListener;
import net.melvono.base.myinterface.OnItemClickListener;
import net.melvono.base.utils.ScreenUtils;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.home.MainService;
import net.quamebex.glznqzd.utils.GlideUtils;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Entries shown as tiles; its size is the row count.
     */
    private List<MainService> topServices;

    private OnItemClickListener itemListener;
    private OnItemClickListener longListener;
    private OnButtonClickListener addListener;

    /**
     * Set only by the constructor and read when each holder is built, so it applies to a tile at
     * creation, not at bind.
     */
    private boolean isItemMatchParent;

    /**
     * 1 selects the larger icon; every other value, including the default 0, selects the smaller
     * one.
     */
    private int type = 0;

    public ServiceAdapter(Context context, List<MainService> topServices, boolean isItemMatchParent, int type) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.topServices = topServices;
        this.isItemMatchParent = isItemMatchParent;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return topServices.size();
    }

    public void setOnAddClickListener(OnButtonClickListener listener) {
        this.addListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    public void setOnItemLongClickListener(OnItemClickListener listener) {
        this.longListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        // The icon size is set on every bind because holders are reused; the params object is
        // changed in place and then set again so the view is laid out with the new size.
        ViewGroup.LayoutParams layoutParams = holder.ivIcon.getLayoutParams();
        if (type == 1) {
            // Example: with type 1 both sides become dp2px(40); with type 0 or 2 they become
            // dp2px(35).
            layoutParams.width = ScreenUtils.dp2px(context, 40);
            layoutParams.height = ScreenUtils.dp2px(context, 40);
        } else {
            layoutParams.width = ScreenUtils.dp2px(context, 35);
            layoutParams.height = ScreenUtils.dp2px(context, 35);
        }
        holder.ivIcon.setLayoutParams(layoutParams);
        MainService homeService = topServices.get(position);

        holder.ivStatus.setVisibility(View.GONE);
        // A null name skips setText, so the view keeps the text it already held.
        if (homeService.getName() != null) {
            holder.tvName.setText(homeService.getName());
        }
        holder.llItem.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemClick(position, v);
            }
        });
        // A null icon URL starts no load and leaves the image view as it was.
        if (homeService.getIconUrl() != null) {
            GlideUtils.loadImage(context, homeService.getIconUrl(), holder.ivIcon);
        }
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.layout_home_service_item, parent, false);

        return new ServiceViewHolder(view);
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout llItem;
        private ImageView ivIcon;
        private ImageView ivStatus;
        private TextView tvName;

        private ServiceViewHolder(View itemView) {
            super(itemView);

            llItem = itemView.findViewById(R.id.ll_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivStatus = itemView.findViewById(R.id.iv_status);
            tvName = itemView.findViewById(R.id.tv_name);

            // When isItemMatchParent is false the tile gets a fixed 85dp width, whatever the
            // layout file sets.
            if (!isItemMatchParent) {
                ViewGroup.LayoutParams llItemParams = llItem.getLayoutParams();
                llItemParams.width = ScreenUtils.dp2px(context, 85);
                // WRAP_CONTENT lets the tile's height follow the icon and name.
                llItemParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                llItem.setLayoutParams(llItemParams);
            }
        }
    }


}
