/*
 * Fills one grid of service cells, each with a name and an icon, for the nested grids that
 * Service2Adapter builds. Each bind hides the status image, sets the name, and either loads the
 * icon URL through GlideUtils or clears the image when there is none. Taps on a cell report its
 * position and view to the OnItemClickListener set on the adapter, which Service2Adapter maps back
 * to the service entry.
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

import net.melvono.base.myinterface.OnItemClickListener;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.home.HomeServiceItem;
import net.quamebex.glznqzd.utils.GlideUtils;

public class Service2ChildAdapter extends RecyclerView.Adapter<Service2ChildAdapter.ServiceViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Entries shown as cells; the parent's click handler indexes the same list with the reported
     * position, so the two must stay in step.
     */
    private List<HomeServiceItem.HomeService> services;
    private OnItemClickListener itemListener;

    public Service2ChildAdapter(Context context, List<HomeServiceItem.HomeService> services) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.services = services;
    }

    @Override
    public int getItemCount() {
        return services.size();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        HomeServiceItem.HomeService homeService = services.get(position);

        // The status image is hidden on every bind, and nothing in this adapter shows it again.
        holder.ivStatus.setVisibility(View.GONE);
        // A null name clears the text the view already holds.
        holder.tvName.setText(homeService.getName());
        // Clicks are taken on the llItem container; a tap while no listener is set is ignored.
        holder.llItem.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemClick(position, v);
            }
        });
        // A null icon URL starts no load and clears the image view.
        if (homeService.getIconUrl() != null) {
            GlideUtils.loadImage(context, homeService.getIconUrl(), holder.ivIcon);
        } else {
            GlideUtils.clear(context, holder.ivIcon);
        }
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.layout_service2_child_item, parent, false);

        return new ServiceViewHolder(view);
    }

    /**
     * Looks up the cell's four views once per inflated layout, so binds need no further
     * findViewById calls.
     */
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
        }
    }
}
