/*
 * Lists the POIs of one group and colors the first occurrence of the search keyword in each name.
 * When the list is null or empty it shows a single no-result row instead. getItemCount and
 * getItemViewType use the same emptiness test, so the empty case yields exactly one
 * VIEW_TYPE_EMPTY item, which onCreateViewHolder inflates as an EmptyHolder and onBindViewHolder
 * leaves as is. Clicks on a POI row go to the shared listener, with the MapPoIInfo set as the
 * view's tag.
 */
package com.talvaro;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.insightar.navig.MapPoIInfo;
import com.unity3d.player.R;

import java.util.List;

public class PoiSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<MapPoIInfo> pois;
    private String keyword;
    private View.OnClickListener clickListener;
    private String title;
    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_POI = 1;

    PoiSearchAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Colors content from the first index of highlight to that index plus its length, so "City
     * Park" with "Park" spans 5 to 9. Null content gives an empty string. highlight must occur in
     * content, because a -1 start makes setSpan throw; onBindViewHolder avoids this by checking
     * contains first.
     */
    private SpannableString highlightText(Context context, CharSequence content,
                                          CharSequence highlight, int colorID) {
        if(content == null) {
            return new SpannableString("");
        }
        String contentStr = content.toString();
        String pattern = highlight.toString();
        SpannableString spannableString = new SpannableString(content.toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(colorID));
        int start = contentStr.indexOf(pattern);
        int end = start + pattern.length();
        // SPAN_EXCLUSIVE_INCLUSIVE extends the color over text later inserted at the span's end
        // but not at its start.
        spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    void setData(String title, List<MapPoIInfo> pois, String keyword) {
        this.pois = pois;
        this.keyword = keyword;
        this.title = title;
        // Notifies observers itself, so a caller only has to call setData.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one item, the no-result row.
        return pois != null && pois.size() > 0 ? pois.size() : 1;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return pois != null && pois.size() > 0 ? VIEW_TYPE_POI : VIEW_TYPE_EMPTY;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(pois != null && pois.size() > 0) {
            MapPoIInfo poiInfo = pois.get(position);
            MapPoIInfo.PoiProperties properties = poiInfo.getProperties();
            String name = properties.getName();
            if(name.contains(keyword)) {
                TextView nameTV = ((PoiHolder)holder).nameView;
                nameTV.setText(highlightText(nameTV.getContext(), properties.getName(), keyword, R.color.insight_navi_color));
            } else {
                ((PoiHolder)holder).nameView.setText(name);
            }
            ((PoiHolder)holder).introView.setText(properties.getIntro() != null ? properties.getIntro() : "");
            ((PoiHolder)holder).divider.setVisibility(position == pois.size() - 1 ? View.GONE : View.VISIBLE);
            // The tag carries the POI, so the single shared clickListener can read which row was
            // tapped from the clicked view.
            holder.itemView.setTag(poiInfo);
            holder.itemView.setOnClickListener(clickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_POI) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.oasis_ar_adapter_poi_search, parent, false);
            return new PoiHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.oasis_ar_adapter_poi_search_no_result, parent, false);
        return new EmptyHolder(view);
    }

    static class PoiHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView introView;
        ImageView iconView;
        View divider;

        PoiHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.poiNameTV);
            introView = view.findViewById(R.id.poiInfoTV);
            iconView = view.findViewById(R.id.goThereIV);
            divider = view.findViewById(R.id.separateLine);
        }
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {

        EmptyHolder(View view) {
            super(view);
        }
    }
}
