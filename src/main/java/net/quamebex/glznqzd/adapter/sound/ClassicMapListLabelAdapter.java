/*
 * Shows a row of filter labels with a single selection, styling the selected label bold and green
 * and reporting the chosen label's id. Selection lives in each MapLabel's select flag. A tap
 * clears every flag, sets its own, requests a redraw with notifyDataSetChanged and then calls the
 * listener. currentId is updated only as a side effect of binding a selected label. It therefore
 * reflects the last selected label that was bound.
 */
package net.quamebex.glznqzd.adapter.sound;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.sound.MapLabel;

public class ClassicMapListLabelAdapter extends RecyclerView.Adapter<ClassicMapListLabelAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<MapLabel> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Set only in onBindViewHolder; stays null until a selected label has been bound at least
     * once.
     */
    private String currentId;

    public ClassicMapListLabelAdapter(Context context, List<MapLabel> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * 清空筛选条件
     */
    public void clearLabelList() {
        // Only resets the flags and does not notify, so callers must trigger the redraw
        // themselves, as resetLabelList does.
        for (MapLabel mapLabel : list) {
            mapLabel.setSelect(false);
        }
    }

    public String getCurrentId() {
        return currentId;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * 重置标签选择项
     */
    public void resetLabelList() {
        clearLabelList();
        // Makes the first label the default choice; with an empty list no label ends up selected.
        if (list != null && list.size() > 0) {
            list.get(0).setSelect(true);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MapLabel mapLabel = list.get(position);
        holder.tvLabel.setText(mapLabel.getName());
        if (mapLabel.isSelect()) {
            // For example, with labels A and B where B is selected, binding B sets currentId to
            // B's id.
            currentId = mapLabel.getId();
            holder.tvLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.tvLabel.setTextColor(context.getColor(R.color.green_489E6C));
            holder.tvLabel.setBackgroundResource(R.drawable.bg_white_green_stroke_circle_20dp );
        } else {
            holder.tvLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.tvLabel.setTextColor(context.getColor(R.color.black));
            holder.tvLabel.setBackgroundResource(R.drawable.bg_gray_circle_15dp_stroke);
        }

        holder.tvLabel.setOnClickListener(view -> {
            // Flags are updated before the callback, but rows and currentId only change when
            // RecyclerView rebinds on its next layout pass, so the listener should use the id it
            // receives.
            clearLabelList();
            mapLabel.setSelect(true);
            notifyDataSetChanged();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(mapLabel.getId());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_classic_map_list_label, parent, false);
        return new ViewHolder(itemView);
    }

    public interface OnItemClickListener {
        void onItemClick(String id);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tv_label);
        }
    }
}
