/*
 * Shows a list of floors in a RecyclerView and reports which row the user taps. setFloorInfoList
 * swaps in a new list and redraws everything. onCreateViewHolder inflates a row and gives it the
 * listener passed to the constructor. onBindViewHolder fills in the floor name and shows the
 * selector icon only on floors flagged as the current location. A tap reports the row's adapter
 * position, which indexes the list last passed to setFloorInfoList.
 */
package com.talvaro.oasisunityplugin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaro.oasisunityplugin.entity.OasisFloorInfo;
import com.unity3d.player.R;

import java.util.List;

public class FloorSwitchAdapter extends RecyclerView.Adapter<FloorSwitchAdapter.FloorViewHolder> {
	
	private List<OasisFloorInfo> mFloorInfoList;
	private OnFloorSelectedListener mSelectListener;
	
	public FloorSwitchAdapter(OnFloorSelectedListener listener) {
		mSelectListener = listener;
	}
	
	@Override public int getItemCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return mFloorInfoList == null ? 0 : mFloorInfoList.size();
	}
	
	@Override public void onBindViewHolder(FloorViewHolder holder, int position) {
		if (mFloorInfoList != null && mFloorInfoList.size() > 0) {
			holder.floorName.setText(mFloorInfoList.get(position).getFloorName());
			boolean isResumeLoc = mFloorInfoList.get(position).isCurrentLocationFloor();
			// INVISIBLE rather than GONE keeps the icon's space in the layout, so every row keeps
			// the same width.
			holder.floorSelector.setVisibility(isResumeLoc ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	@Override public FloorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.oasis_ar_adapter_floor_switch, parent, false);
		return new FloorViewHolder(v, mSelectListener);
	}
	
	public void setFloorInfoList(List<OasisFloorInfo> floorInfoList) {
		// The list is stored by reference, not copied.
		mFloorInfoList = floorInfoList;
		notifyDataSetChanged();
	}
	
	public static class FloorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
		private TextView floorName;
		private ImageView floorSelector;
		private OnFloorSelectedListener mSelectedListener;
		
		FloorViewHolder(View view, OnFloorSelectedListener listener) {
			super(view);
			floorName = view.findViewById(R.id.floorNameTV);
			floorSelector = view.findViewById(R.id.floorSelectorIV);
			this.mSelectedListener = listener;
			view.setOnClickListener(this);
		}
		
		@Override public void onClick(View v) {
			// The position reported is the one the adapter knows at click time, and it can be
			// RecyclerView.NO_POSITION (-1) while the data is being refreshed.
			mSelectedListener.onFloorSelected(this.getAdapterPosition());
		}
	}
	
	public interface OnFloorSelectedListener {
		/**
		 * 根据index(坐标)选择楼层
		 */
		void onFloorSelected(int index);
	}
}
