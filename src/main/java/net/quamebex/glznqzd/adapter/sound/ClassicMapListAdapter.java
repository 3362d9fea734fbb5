/*
 * Lists NearMap places, showing each place's picture, name, type label, address, distance and view
 * count. A tap on a row reports that place's id to an optional listener. Each bind reads the list
 * element at the given position and loads its picture center-cropped through Glide. It then
 * formats the numeric fields into display text. getType strips a fixed marker word from the type
 * before the type is displayed.
 */
package net.quamebex.glznqzd.adapter.sound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.sound.NearMap;

/**
 * 经典地景_列表_recycleview适配器
 */

public class ClassicMapListAdapter extends RecyclerView.Adapter<ClassicMapListAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<NearMap> list;
    private OnItemListener onItemListener;

    public ClassicMapListAdapter(Context context, List<NearMap> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /********************************方法体********************************/
    private void setonItemListener() {

    }

    /**
     * 去掉类型中的“有声”字样
     *
     * @param type
     * @return
     */
    private String getType(String type) {
        // replace removes every occurrence, e.g. "有声地景" becomes "地景"; a null type yields an empty
        // label.
        if (type != null) {
            return type.replace("有声", "");
        } else {
            return "";
        }
    }

    /**
     * 数据总条数
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 注册点击事件
     *
     * @param onItemListener
     */
    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * 将布局的数据填写
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NearMap info = list.get(position);
        Glide.with(context).load(info.getPicUrl())
                .centerCrop()
                .into(holder.imageView);
        holder.tvTitle.setText(info.getName());
        holder.tvLabel.setText(getType(info.getType()));
        holder.tvAddress.setText(info.getAddress());
        // Divides by 1000 without rounding, so 1500 shows "1.5km" and 1234 shows "1.234km".
        holder.tvDistance.setText((double) info.getDistance() / 1000 + "km");
        // Appends a fixed suffix to the int count, e.g. 42 gives "42人浏览".
        holder.tvBrowNum.setText(info.getBrowNum() + "人浏览");
        //访问点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    // Reports the place id taken from the bound element, not its position in the
                    // list.
                    onItemListener.onItemList(info.getId());
                }
            }
        });
    }

    /**
     * 加载item布局数据
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a fresh LayoutInflater from the stored context instead of the inflater
        // field.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_classic_map_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * item点击事件回调
     */
    public interface OnItemListener {
        void onItemList(String mapId);
    }

    /********************************类********************************/
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tvTitle;
        private TextView tvLabel;
        private TextView tvAddress;
        private TextView tvDistance;
        private TextView tvBrowNum;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_classic_map_list);
            tvTitle = itemView.findViewById(R.id.tv_classic_map_list_title);
            tvLabel = itemView.findViewById(R.id.tv_classic_map_list_label);
            tvAddress = itemView.findViewById(R.id.tv_classic_map_list_address);
            tvDistance = itemView.findViewById(R.id.tv_classic_map_list_distance);
            tvBrowNum = itemView.findViewById(R.id.tv_classic_map_list_brow_num);
        }
    }
}
