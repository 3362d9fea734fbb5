/*
 * Binds MapType items into RecyclerView cells. Most cells show a count above a label; the item
 * whose label is exactly "更多>" shows a separate more layout holding that label instead. Taps pass
 * the tapped MapType to the CallBackObject supplied through setCallBackObject. The constructor's
 * list is held by reference and read on each bind.
 */
package net.quamebex.glznqzd.adapter.sound;

import android.content.Context;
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
import net.quamebex.glznqzd.myinterface.CallBackObject;

public class OneScreenTypesBottomAdapter extends RecyclerView.Adapter<OneScreenTypesBottomAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    private List<MapType> bottomTypes;

    public OneScreenTypesBottomAdapter(Context context, List<MapType> types) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.bottomTypes = types;
    }

    @Override
    public int getItemCount() {
        return bottomTypes.size();
    }

    private CallBackObject<MapType> callBackObject;

    /**
     * Null is ignored, so a callback set earlier stays in place.
     */
    public void setCallBackObject(CallBackObject<MapType> callBackObject) {
        if (callBackObject != null) {
            this.callBackObject = callBackObject;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        int number = bottomTypes.get(position).getCount();
        String typeName = bottomTypes.get(position).getTypeLabel();

        // Concatenating the int count with an empty string passes text to setText; passing the int
        // alone would make TextView treat it as a string resource id.
        holder.tvNumber.setText(number + "");
        holder.tvText.setText(typeName != null ? typeName : "");

        // Both branches set the visibility of both layouts, so a recycled holder switches cleanly
        // between the more layout and the count layout.
        if ("更多>".equals(typeName)) {
            holder.llMore.setVisibility(View.VISIBLE);
            holder.llLay.setVisibility(View.GONE);
            holder.tvMore.setText(typeName == null ? "" : typeName);
        } else {
            holder.llMore.setVisibility(View.GONE);
            holder.llLay.setVisibility(View.VISIBLE);
        }

        // The item is looked up at tap time using the position captured when the row was bound.
        holder.itemView.setOnClickListener(v -> {
            callBackObject.callData(bottomTypes.get(position));
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_item_one_screen_type_bottom, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNumber;
        private TextView tvText;

        private LinearLayout llMore;
        private TextView tvMore;
        private LinearLayout llLay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tv_number);
            tvText = itemView.findViewById(R.id.tv_text);
            llMore = itemView.findViewById(R.id.ll_more);
            tvMore = itemView.findViewById(R.id.tv_more);
            llLay = itemView.findViewById(R.id.ll_lay);
        }
    }
}
