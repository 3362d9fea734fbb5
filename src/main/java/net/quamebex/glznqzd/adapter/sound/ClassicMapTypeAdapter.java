/*
 * Renders map-type chips, each with an icon and a count capped at "99+". An entry with an empty
 * type stands for all types and shows the sum of every entry's count. Selection is the public
 * isSelected flag on each MapType. A tap clears every flag, selects the tapped entry, redraws all
 * rows and then passes that MapType to the listener. The listener is stored as
 * MapTypesBottomAdapter.OnItemListener.
 */
package net.quamebex.glznqzd.adapter.sound;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.sound.MapType;
import net.quamebex.glznqzd.utils.GlideUtils;

/**
 * 经典地景地图类型适配器
 */
public class ClassicMapTypeAdapter extends RecyclerView.Adapter<ClassicMapTypeAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<MapType> mapTypes;
    private MapTypesBottomAdapter.OnItemListener listener;

    public ClassicMapTypeAdapter(Context context, List<MapType> mapTypes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mapTypes = mapTypes;
    }

    /**
     * 清空当前选中状态
     */
    private void clearSelected() {
        for (MapType mapType : mapTypes) {
            mapType.isSelected = false;
        }
    }

    /**
     * Walks the whole list on each call and sums every entry's count, including the all entry's
     * own; e.g. counts 0, 40 and 70 give 110, shown as "99+".
     */
    private int getAllCount() {
        int all = 0;
        for (MapType mapType : mapTypes) {
            all = all + mapType.getCount();
        }
        return all;
    }

    /**
     * 设置选中和非选中样式
     *
     * @param holder
     * @param sel
     */
    private void setBtnBackGround(ViewHolder holder, boolean sel) {
        if (sel) {
            holder.clMapType.setBackgroundResource(R.drawable.bg_white_green_stroke_circle_10dp);
            holder.tvMapType.setTextColor(context.getColor(R.color.green_489E6C));
        } else {
            holder.clMapType.setBackgroundResource(R.drawable.bg_gray_circle_10dp_stroke);
            holder.tvMapType.setTextColor(context.getColor(R.color.gray_C4C3C8));
        }
    }

    @Override
    public int getItemCount() {

        return mapTypes.size();
    }

    public void setOnItemListener(MapTypesBottomAdapter.OnItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MapType mapType = mapTypes.get(position);
        int count = mapType.getCount();
        String c = "";
        // Caps the displayed count, e.g. 100 shows "99+" and 99 shows "99".
        if (count > 99) {
            c = "99+";
        } else {
            c = "" + mapType.getCount();
        }
        // 设置类型文字
        if (TextUtils.isEmpty(mapType.getType())) {
            String all = "";
            if (getAllCount() > 99) {
                all = "99+";
            } else {
                all = getAllCount() + "";
            }
            // Shows a fixed prefix plus the capped total, with a bundled icon instead of a URL.
            holder.tvMapType.setText("全部 " + all);
            // 加载图片
            GlideUtils.loadImage(context, R.mipmap.ic_map_type_all, holder.ivMapType);
        } else {
            String text = "";
            // This one label is shortened to its last two characters for display; every other
            // label is shown unchanged.
            if ("红色足迹".equals(mapType.getTypeLabel())) {
                text = "足迹";
            } else {
                text = mapType.getTypeLabel();
            }
            // For example, a label of "博物馆" with count 12 shows "博物馆 12".
            holder.tvMapType.setText(text + " " + c);
            // 加载图片
            GlideUtils.loadImage(context, mapType.getPicUrl(), holder.ivMapType);
        }

        // 设置样式
        setBtnBackGround(holder, mapType.isSelected);
        holder.clMapType.setOnClickListener(view -> {
            // All flags are cleared before setting this one so that only the tapped type stays
            // selected after the redraw.
            clearSelected();
            // 设置选中
            mapType.isSelected = true;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onClick(mapType);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_item_classic_map_type, parent, false);
        return new ViewHolder(itemView);
    }

    public interface OnItemListener {
        void onClick(MapType mapType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMapType;
        private ImageView ivMapType;
        private ConstraintLayout clMapType;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMapType = itemView.findViewById(R.id.tv_classic_map_type);
            ivMapType = itemView.findViewById(R.id.iv_classic_map_type);
            clMapType = itemView.findViewById(R.id.cl_item_classic_map_type);
        }
    }
}
