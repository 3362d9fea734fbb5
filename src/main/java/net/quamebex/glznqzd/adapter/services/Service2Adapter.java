/*
 * Shows groups of services: each HomeServiceItem becomes a row with the group's name above a
 * nested four-column grid of its HomeService entries. On every bind, onBindViewHolder builds a
 * fresh Service2ChildAdapter over a copy of the group's services and installs it with a new
 * GridLayoutManager. A tap in the grid comes back from the child adapter as a position, is turned
 * here into the HomeService itself, and is passed to this adapter's own OnItemClickListener.
 * Groups with no service list get no grid adapter.
 */
package net.quamebex.glznqzd.adapter.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.home.HomeServiceItem;

public class Service2Adapter extends RecyclerView.Adapter<Service2Adapter.ServiceViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Outer list of groups; its size is the row count.
     */
    private List<HomeServiceItem> services;
    private OnItemClickListener itemListener;
    /**
     * Holds only the child adapter made by the latest bind; each row's grid keeps its own adapter
     * through setAdapter.
     */
    private Service2ChildAdapter service2ChildAdapter;

    public Service2Adapter(Context context, List<HomeServiceItem> services) {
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
        HomeServiceItem serviceItem = services.get(position);
        if (serviceItem.getServices() != null) {

            // The copy fixes the grid's contents at bind time, so later changes to the group's
            // list reach this grid only when the row is bound again.
            List<HomeServiceItem.HomeService> child = new ArrayList<>();
            child.addAll(serviceItem.getServices());
            service2ChildAdapter = new Service2ChildAdapter(context, child);
            service2ChildAdapter.setOnItemClickListener((position1, v) -> {
                if (itemListener != null) {
                    // position1 indexes the copied list, which is the same list the child adapter
                    // binds from, so the lookup matches the tapped cell.
                    HomeServiceItem.HomeService homeService = child.get(position1);
                    itemListener.onItemClick(homeService);
                }
            });
            holder.rvChildService.setLayoutManager(new GridLayoutManager(context,4));
            holder.rvChildService.setAdapter(service2ChildAdapter);
        } else {
            // Clearing the adapter stops a recycled row from showing the grid of the group it held
            // before.
            holder.rvChildService.setAdapter(null);
        }
        // A null group name is shown as empty text, so the previous entry's title does not remain.
        String name = serviceItem.getName() == null ? "" : serviceItem.getName();
        holder.tvTitle.setText(name);
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.layout_service2_item, parent, false);

        return new ServiceViewHolder(view);
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private RecyclerView rvChildService;


        private ServiceViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            rvChildService = itemView.findViewById(R.id.rv_child_service);
        }
    }

    /**
     * Unlike the position-based listener of the child adapter, this one receives the tapped
     * service entry itself.
     */
    public interface OnItemClickListener {

        void onItemClick(HomeServiceItem.HomeService homeService);
    }
}
