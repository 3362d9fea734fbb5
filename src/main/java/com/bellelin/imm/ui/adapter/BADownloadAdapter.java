/*
 * Lists a fixed array of files as download rows, each showing an icon chosen by BAFileUtil from
 * the file name plus the name itself. Only the icon is clickable; a tap reports the row's current
 * layout position to the OnItemClickListener, which must be set before any tap.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.util.BAFileUtil;

import java.io.File;

public class BADownloadAdapter extends RecyclerView.Adapter<BADownloadAdapter.ViewHolder> {

	private Context context;
	private File[] files;


	public OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public BADownloadAdapter(Context context, File[] files) {
		this.context = context;
		this.files = files;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with a null parent, so it does not take layout parameters from the
		// RecyclerView.
		View view = LayoutInflater.from(context).inflate(R.layout.item_download_file, null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.imageView.setOnClickListener(view -> {
			onItemClickListener.onItemClick(view, holder.getLayoutPosition());
		});
		// The array index is the holder's layout position.
		File file = files[holder.getLayoutPosition()];
		holder.imageView.setImageResource(BAFileUtil.getFileIconByName(context, file.getName()));
		holder.name.setText(file.getName());
	}

	@Override
	public int getItemCount() {
		// A null array counts as an empty list.
		if (files == null) {
			return 0;
		}
		return files.length;
	}

	/**
	 * Only swaps the array; the caller must notify the adapter for rows to redraw.
	 */
	public void setFiles(File[] files) {
		this.files = files;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same ID, 0.
		return 0;
	}


	class ViewHolder extends RecyclerView.ViewHolder {

		ImageView imageView;
		TextView name;

		public ViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.download_icon);
			name = (TextView) view.findViewById(R.id.download_name);
		}
	}
}
