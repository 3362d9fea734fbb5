/*
 * Binds HomeServiceItem.HomeService entries to search result rows, each showing an icon loaded by
 * Glide from its URL and the service name. Row clicks are reported through the adapter's own
 * OnItemListener interface, which passes only the position, so the caller looks up the entry in
 * the list it gave to the constructor.
 */
package net.quamebex.glznqzd.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.home.HomeServiceItem;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

	private Context context;
	private LayoutInflater inflater;
	private List<HomeServiceItem.HomeService> services;

	private OnItemListener onItemListener;

	public SearchAdapter(Context context, List<HomeServiceItem.HomeService> services) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.services = services;
	}


	@Override
	public int getItemCount() {
		return services.size();
	}

	public void setOnItemListener(OnItemListener onItemListener) {
		this.onItemListener = onItemListener;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		HomeServiceItem.HomeService homeService = services.get(position);

		// Glide ties the request to the context's lifecycle and replaces any earlier load aimed at
		// the same recycled ImageView.
		Glide.with(context).load(homeService.getIconUrl()).into(holder.imageView);
		holder.textView.setText(homeService.getName());
		// The click passes the position captured when this row was bound; with no listener set the
		// tap is ignored.
		holder.itemView.setOnClickListener(v -> {
			if(null != onItemListener) {
				onItemListener.onItemListener(position);
			}
		});
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		View view = inflater.inflate(R.layout.layout_search, parent, false);

		return new ViewHolder(view);
	}


	public class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView imageView;
		public TextView textView;

		public ViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.iv_search_icon);
			textView = itemView.findViewById(R.id.tv_search);
		}
	}

	/**
	 * Callback for a tapped row; the position indexes the list passed to the constructor.
	 */
	public interface OnItemListener {
		void onItemListener(int position);
	}
}
