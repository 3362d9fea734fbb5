/*
 * Draws ThemeFirst entries as a list of selectable labels, where each entry's isSelect flag
 * decides how its row looks. A selected row gets the selection background, a visible marker line
 * and blue 15sp bold text; any other row gets a gray background, a hidden line and black 14sp
 * regular text. The adapter never changes selection itself: taps go to the OnItemClickListener
 * with the position and the view, and the caller must update the isSelect flags and notify the
 * adapter for the look to change.
 */
package net.quamebex.glznqzd.adapter.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.melvono.base.myinterface.OnItemClickListener;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.service.ThemeFirst;

public class ThemeLeftAdapter extends RecyclerView.Adapter<ThemeLeftAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<ThemeFirst> themeList;
    private OnItemClickListener listener;

    public ThemeLeftAdapter(Context context, List<ThemeFirst> themeList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.themeList = themeList;
    }

    @Override
    public int getItemCount() {
        return themeList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ThemeFirst themeFirst = themeList.get(position);
        holder.tvName.setText(themeFirst.getText());
        // The listener is read at click time; without one the tap is ignored.
        holder.llItem.setOnClickListener(view -> {
            if (null != listener) {
                listener.onItemClick(position, view);
            }
        });

        // Both branches set every styled property, so a reused row never keeps the styling of its
        // previous entry.
        if (themeFirst.isSelect()) {
            holder.llItem.setBackgroundResource(R.mipmap.bg_subscribe_select);
            holder.ivLine.setVisibility(View.VISIBLE);
            holder.tvName.setTextColor(context.getResources().getColor(R.color.blue_188BF6));
            // setTextSize with a plain number uses sp units.
            holder.tvName.setTextSize(15);
            // Fake bold thickens the glyphs through the Paint without a bold typeface; the flag
            // stays on the paint, so the other branch has to turn it off.
            holder.tvName.getPaint().setFakeBoldText(true);
        } else {
            holder.llItem.setBackgroundResource(R.color.gray_F5F5F5);
            // INVISIBLE keeps the line's space in the layout, so the text does not shift when the
            // selection moves to another row.
            holder.ivLine.setVisibility(View.INVISIBLE);
            holder.tvName.setTextColor(context.getResources().getColor(R.color.black_323232));
            holder.tvName.setTextSize(14);
            holder.tvName.getPaint().setFakeBoldText(false);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_subscribe_left_item, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private TextView tvName;
        private ImageView ivLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            ivLine = itemView.findViewById(R.id.iv_line);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
