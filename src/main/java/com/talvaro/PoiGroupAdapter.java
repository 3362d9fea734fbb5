/*
 * Outer RecyclerView adapter whose rows each host a nested vertical RecyclerView driven by a
 * PoiSearchAdapter. updateGroups fills the list of POI groups and sets a shared title and keyword.
 * onBindViewHolder then hands one group, with that title and keyword, to the nested adapter of the
 * row at the same position.
 */
package com.talvaro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.insightar.navig.MapPoIInfo;
import com.unity3d.player.R;

import java.util.ArrayList;
import java.util.List;

public class PoiGroupAdapter extends RecyclerView.Adapter<PoiGroupAdapter.GroupHolder>{
    private List<List<MapPoIInfo>> groups = new ArrayList<>();
    private String keyword;
    private String title;
    private View.OnClickListener clickListener;

    public PoiGroupAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public PoiGroupAdapter.GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.oasis_ar_popup_recyclerview, parent, false);
        return new PoiGroupAdapter.GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(PoiGroupAdapter.GroupHolder holder, int position) {
        // Recycled holders keep their nested adapter, so one is created per holder and later binds
        // only replace its data.
        PoiSearchAdapter searchAdapter = (PoiSearchAdapter) holder.recyclerView.getAdapter();
        if(searchAdapter == null) {
            searchAdapter = new PoiSearchAdapter(clickListener);
            holder.recyclerView.setAdapter(searchAdapter);
        }
        searchAdapter.setData(title, groups.get(position), keyword);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }


    static class GroupHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        GroupHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.poiRV);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(),
                    RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * No notify call is made here, so the outer list shows the new groups only after the caller
     * notifies the adapter.
     */
    public void updateGroups(String title, List<MapPoIInfo> poiInfos, String keyword, List<MapPoIInfo> chargeStationPois) {
            // The first group is always poiInfos, even when it is null or empty, so there is at
            // least one row. Charging-station POIs become a second row only when that list is
            // non-empty.
            this.groups.clear();
            this.keyword = keyword;
            this.title = title;
            this.groups.add(poiInfos);
            if(chargeStationPois != null && chargeStationPois.size() > 0) {
                this.groups.add(chargeStationPois);
            }
    }
}
