/*
 * Shows a list of org title rows, one per StreetInfo.OrgInfo. A click reports that org's id as a
 * String instead of a list position. The constructor's list is read on every count and bind, so
 * later changes to it show once the owner notifies the adapter.
 */
package net.quamebex.glznqzd.adapter.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.street.StreetInfo;

/**
 * 小区实名认证
 * 二级列表
 */

public class CertifyCommunityCItemAdapter extends RecyclerView.Adapter<CertifyCommunityCItemAdapter.ServiceViewHolder> {
    private Context context;
    private List<StreetInfo.OrgInfo> street;
    private LayoutInflater inflater;

    public CertifyCommunityCItemAdapter(Context context, List<StreetInfo.OrgInfo> street){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.street = street;
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the constructor's list, so that list must be non-null.
        return street.size();
    }

    private OnItemClickListener itemListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemListener = listener;
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        final StreetInfo.OrgInfo item = street.get(position);
        // A null entry leaves the title untouched, so a reused holder keeps the text from whatever
        // row it showed before.
        if (item != null){
            holder.tvTitle.setText(item.getOrgName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read when the click happens, not at bind time, so a
                // listener set after rows are bound still receives their clicks with the org id.
                if (itemListener != null) {
                    itemListener.onItemClick(item.getId());
                }
            }
        });
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so it gets the parent's layout params, but not attached;
        // RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.layout_certify_community_child_item,parent,false);
        return new ServiceViewHolder(view);
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder{
        private TextView tvTitle;

        private ServiceViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_cert_community_child_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String id);
    }
}
