/*
 * Binds LikeArea items into RecyclerView rows showing a Glide-loaded cover, a title and, when the
 * distance is nonzero, a distance line in kilometres with the number highlighted through HTML font
 * markup. The constructor's list is held by reference and read on each bind. Taps on the cover
 * pass the bound LikeArea object itself, not a position, to an optional OnItemListener.
 */
package net.quamebex.glznqzd.adapter.sound;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.List;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.sound.LikeArea;

public class LikeAreaAdapter extends RecyclerView.Adapter<LikeAreaAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    private List<LikeArea> list;

    public LikeAreaAdapter(Context context, List<LikeArea> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Truncates toward zero at two decimals using BigDecimal with ROUND_DOWN, so 2.567 becomes
     * 2.56 and -1.239 becomes -1.23, rather than rounding to nearest.
     */
    private double roundTwoDecimals(double d) {
        return BigDecimal.valueOf(d)
                .setScale(2, BigDecimal.ROUND_DOWN)
                .doubleValue();
    }

    @ Override
    public int getItemCount() {
        return list.size();
    }

    private OnItemListener onItemListener;


    public interface OnItemListener {
        void onItemListener(LikeArea area);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        LikeArea area = list.get(position);
        Glide.with(context)
                .load(area.getPictureCover())
                .centerCrop()
                .into(holder.imageView);
        holder.areaName.setText(area.getTitle());
        // A distance of exactly zero hides the line. The other branch sets VISIBLE again, so a
        // recycled row that was hidden shows its text.
        if (area.getDistance() == 0) {
            holder.areaDistance.setVisibility(View.GONE);
        } else {

            // Dividing by 1000.0 forces floating-point division; a distance of 2567 gives 2.567,
            // shown as 2.56.
            String distanceText = "距离：<font color='#FFA500'>" + roundTwoDecimals(area.getDistance() / 1000.0) + "</font>km";
            holder.areaDistance.setText(Html.fromHtml(distanceText));
            holder.areaDistance.setVisibility(View.VISIBLE);
        }

        holder.imageView.setOnClickListener(v -> {
            if (onItemListener != null){
                onItemListener.onItemListener(area);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_like_area, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView areaName;
        private TextView areaDistance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_like_area_top);
            areaName = itemView.findViewById(R.id.tv_like_area_name);
            areaDistance = itemView.findViewById(R.id.tv_like_area_distance);
        }
    }
}
