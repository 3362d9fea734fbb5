/*
 * Shows a horizontal strip of expression tab icons from a list of drawables and highlights the
 * selected one. Tapping an icon first reports its position to the BIItemClickListener, then
 * records it as the selected index and redraws every row so the old highlight clears and the new
 * one appears.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.R;
import com.bellelin.imm.interfaces.BIItemClickListener;

import java.util.List;

public class BAExpressionBottomAdapter extends RecyclerView.Adapter<BAExpressionBottomAdapter.ViewHolder> {
	private Context context;
	private List<Drawable> drawableList;
	private BIItemClickListener listener;
	/**
	 * Position of the highlighted tab; starts at 0, so the first icon is highlighted until another
	 * is tapped.
	 */
	private int index;

	public BAExpressionBottomAdapter(Context context, List<Drawable> drawableList) {
		this.context = context;
		this.drawableList = drawableList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.im_item_bottom_expression, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.imageView.setBackground(drawableList.get(position));

		// Example: with index 2, row 2 gets the pressed white background and all others plain
		// white.
		if (position == index) {
			holder.layout.setBackgroundColor(context.getResources().getColor(R.color.colorWhitePressed));
		} else {
			holder.layout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
		}
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the one captured at bind time; the listener must be set before any
				// tap, as it is called without a null check.
				listener.onItemClick(v, position);
				index = position;
				// A full refresh is used because both the old and new highlighted rows must
				// change.
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemCount() {
		// drawableList must not be null; it is sized directly.
		return drawableList.size();
	}


	public class ViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout layout;
		public ImageView imageView;

		public ViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.iv_item_ex_icon);
			layout = (LinearLayout) view.findViewById(R.id.ll_bottom_layout);
		}
	}

	public void setBIItemClickListener(BIItemClickListener listener) {
		this.listener = listener;
	}


}
