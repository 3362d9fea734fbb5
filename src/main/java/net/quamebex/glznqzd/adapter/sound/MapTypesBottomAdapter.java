/*
 * Shows a row of MapType buttons in a RecyclerView, with selection kept in each item's public
 * isSelected flag. A tap clears the flag on every item, sets it on the tapped one and calls
 * notifyDataSetChanged, so every bound button redraws through setBtnBackGround. It then reports
 * the MapType to an optional OnItemListener, leaving exactly one item selected. The list from the
 * constructor is held by reference, so the flags live in the caller's objects.
 */
package net.quamebex.glznqzd.adapter.sound;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.sound.MapType;
import net.quamebex.scan.utils.ScreenUtils;

public class MapTypesBottomAdapter extends RecyclerView.Adapter<MapTypesBottomAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    private List<MapType> mapTypes;

    public MapTypesBottomAdapter(Context context, List<MapType> services) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mapTypes = services;
    }

    @Override
    public int getItemCount() {
        return mapTypes.size();
    }


    private OnItemListener listener;


    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    public interface OnItemListener {
        void onClick(MapType infoType);
    }

    /**
     * Resets isSelected on every item in the list, leaving no selection until one is set again.
     */
    private void clearSelected() {
        for (MapType mapType : mapTypes) {
            mapType.isSelected = false;
        }
    }

    /**
     * Selected buttons get the light circle background and green text; unselected ones get the
     * dark circle and black text.
     */
    private void setBtnBackGround(TextView btn, boolean able) {

        if (able) {
            btn.setBackgroundResource(R.drawable.bg_map_types_circle_light);
            btn.setTextColor(context.getColor(R.color.green_77D19D));
        } else {
            btn.setBackgroundResource(R.drawable.bg_map_types_circle_dark);
            btn.setTextColor(context.getColor(R.color.black));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        MapType mapType = mapTypes.get(position);
        // A null or empty type shows the fixed label "全部" instead of blank text.
        holder.tvMapType.setText(TextUtils.isEmpty(mapType.getType()) ? "全部" : mapType.getType());


        setBtnBackGround(holder.tvMapType, mapType.isSelected);

        holder.tvMapType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelected();
                mapType.isSelected = true;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onClick(mapType);
                }
            }
        });

        // Every button but the last gets a 5dp right margin converted to pixels, so spacing
        // appears only between buttons. The cast requires a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvMapType.getLayoutParams();
        if (position != mapTypes.size() - 1) {
            layoutParams.rightMargin = ScreenUtils.dp2px(context, 5);
        } else {
            layoutParams.rightMargin = 0;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_item_map_types_bottom, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMapType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMapType = itemView.findViewById(R.id.tv_bottom_map_types);
        }
    }
}
