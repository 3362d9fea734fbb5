/*
 * Shows street rows, each with a title and a nested RecyclerView listing that street's orgs
 * through CertifyCommunityCItemAdapter. Binding a row builds a fresh child adapter from
 * StreetInfo.getOrgInfo() and gives it the listener stored here. As a result, a click on any org
 * under any street reaches that single listener with the org's id.
 */
package net.quamebex.glznqzd.adapter.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.street.StreetInfo;

/**
 * 小区实名认证
 * 一级列表
 */

public class CertifyCommunityPItemAdapter extends RecyclerView.Adapter<CertifyCommunityPItemAdapter.ServiceViewHolder> {
    private Context context;
    private List<StreetInfo> streetInfos;
    private LayoutInflater inflater;
    /**
     * Refers only to the child adapter made by the most recent bind; each row's nested list keeps
     * its own adapter.
     */
    private CertifyCommunityCItemAdapter childAdapter;
    /**
     * This is only passed on to child adapters. Set it before rows bind, because rows bound
     * earlier keep child adapters made without it.
     */
    private CertifyCommunityCItemAdapter.OnItemClickListener itemListener;

    public CertifyCommunityPItemAdapter(Context context, List<StreetInfo> streets){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.streetInfos = streets;
    }

    @Override
    public int getItemCount() {
        return streetInfos.size();
    }

    public void setOnItemClickListener(CertifyCommunityCItemAdapter.OnItemClickListener listener){
        this.itemListener = listener;
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        final StreetInfo item = streetInfos.get(position);
        if (item != null){
            // A null street name leaves the previous title in a reused holder.
            if (item.getStreetName() != null){
                holder.tvTitle.setText(item.getStreetName());
            }
            childAdapter = new CertifyCommunityCItemAdapter(context,item.getOrgInfo());
            if (itemListener != null){
                childAdapter.setOnItemClickListener(itemListener);
            }
            // A new vertical LinearLayoutManager and a new adapter replace whatever the reused
            // nested list had. The nested list therefore always shows the current street's orgs.
            holder.rvChildService.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
            holder.rvChildService.setAdapter(childAdapter);
        }
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_certify_community_parent_item,parent,false);
        return new ServiceViewHolder(view);
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder{
        private TextView tvTitle;
        private RecyclerView rvChildService;
        private ServiceViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_cert_community_title);
            rvChildService = itemView.findViewById(R.id.rv_cert_community_parent);
        }
    }
}
