/*
 * Shows a list of strings as tappable rows for a sheet-style dialog, with each row inflated from
 * layout_sheet_dialog_item with a text view and a divider. A listener given to setOnClickListener
 * gets the row position and clicked view. Binding attaches click handlers only while a listener is
 * present, so it should be set before rows are bound.
 */
package net.melvono.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.melvono.base.R;
import net.melvono.base.myinterface.OnItemClickListener;

public class SheetDialogAdapter extends RecyclerView.Adapter<SheetDialogAdapter.SheetDialogViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<String> list;
    private OnItemClickListener listener;

    public SheetDialogAdapter(Context context, List<String> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @NonNull
    @Override
    public SheetDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_sheet_dialog_item, parent, false);
        return new SheetDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SheetDialogViewHolder holder, final int position) {
        // Only the last row hides its divider. Setting VISIBLE in the other branch matters because
        // a recycled holder may still be GONE from an earlier last position.
        if (position == list.size() - 1) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }
        holder.tvItem.setText(list.get(position));
        if (listener != null) {
            holder.tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the position captured when the row was bound, e.g. 2 for the third
                    // string.
                    listener.onItemClick(position, v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class SheetDialogViewHolder extends RecyclerView.ViewHolder{

        public TextView tvItem;
        public View vLine;

        public SheetDialogViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.tv_item);
            vLine = itemView.findViewById(R.id.v_line);
        }
    }

    /**
     * Affects rows bound after this call; rows already on screen keep whatever they had.
     */
    public void setOnClickListener(OnItemClickListener listener)  {
        this.listener = listener;
    }
}
