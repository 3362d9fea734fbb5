/*
 * RecyclerView adapter that lists floors by name and highlights the selected one. Selection comes
 * from each OasisFloorInfo's isSelected flag: selected rows get a drawable background tinted with
 * selectedColor and white text, and other rows get a transparent background and dark grey text. A
 * tap reports the row's adapter position to the listener, and the adapter changes no selection
 * itself. setFloors and setSelectedColor only store values, so rows redraw only after the caller
 * notifies the adapter.
 */
package com.talvaro;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.insightar.core.manager.datacontract.OasisFloorInfo;
import com.unity3d.player.R;

import java.util.List;

public class FloorSwitchAdapter extends RecyclerView.Adapter<FloorSwitchAdapter.FloorViewHolder> {
    private List<OasisFloorInfo> floors;
    private OnFloorSelectedListener listener;
    /**
     * Must be a string Color.parseColor accepts, or binding a selected row throws
     * IllegalArgumentException.
     */
    private String selectedColor = "#ff7c76f7";

    public FloorSwitchAdapter(OnFloorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public FloorViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        return new FloorViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.oasis_ar_adapter_floor_switch, viewGroup, false), listener);
    }

    @Override
    public void onBindViewHolder(FloorViewHolder viewolder, int postion) {
        // getItemCount already returns 0 for a null or empty list, so binding is never requested
        // in that case.
        if (floors != null && floors.size() > 0) {
            viewolder.floorNameView.setText(floors.get(postion).getFloorName());
            if (floors.get(postion).isSelected()) {
                viewolder.itemView.setBackgroundResource(R.drawable.oasis_floor_selected_bg);
                ((GradientDrawable) viewolder.itemView.getBackground()).setColor(Color.parseColor(selectedColor));
                viewolder.floorNameView.setTextColor(0xffffffff);
            } else {
                // Unselected rows must reset both background and text color, because recycled
                // holders keep the look of their last bound row.
                viewolder.itemView.setBackgroundColor(
                        viewolder.itemView.getContext().getResources().getColor(android.R.color.transparent));
                viewolder.floorNameView.setTextColor(Color.parseColor("#FF333333"));
            }
        }
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;

    }

    public void setFloors(List<OasisFloorInfo> floors) {
        this.floors = floors;
    }

    @Override
    public int getItemCount() {
        return floors == null ? 0 : floors.size();
    }

    public interface OnFloorSelectedListener {
        void onFloorSelected(int position);
    }

    public class FloorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView floorNameView;
        private ImageView selectorView;
        private OnFloorSelectedListener listener;

        FloorViewHolder(View view, OnFloorSelectedListener listener) {
            super(view);
            this.floorNameView = view.findViewById(R.id.floorNameTV);
            this.selectorView = view.findViewById(R.id.floorSelectorIV);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row was removed
            // before the click was handled, and that value is passed on as it is.
            listener.onFloorSelected(getAdapterPosition());
        }
    }
}
