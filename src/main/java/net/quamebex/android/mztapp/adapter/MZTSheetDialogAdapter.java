/*
 * Shows a plain list of strings for a sheet dialog, one text per row, with a divider under every
 * row except the last. Taps on the text report the bind-time position and the tapped view to
 * OnMZTItemClickListener.
 */
package net.quamebex.android.mztapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.myinterface.OnMZTItemClickListener;

public class MZTSheetDialogAdapter extends RecyclerView.Adapter<MZTSheetDialogAdapter.SheetDialogViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<String> list;
    private OnMZTItemClickListener listener;

    public MZTSheetDialogAdapter(Context context, List<String> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public SheetDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mzt_layout_sheet_dialog_item, parent, false);
        return new SheetDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SheetDialogViewHolder holder, final int position) {
        // With a single item, position 0 is also the last, so no divider is shown at all.
        if (position == list.size() - 1) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }
        holder.tvItem.setText(list.get(position));
        // Rows bound while no listener is set get no click handler, so setOnClickListener must be
        // called before binding.
        if (listener != null) {
            holder.tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final position is fixed when the row is bound.
                    listener.onItemClick(position, v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the text and divider views once per holder.
     */
    class SheetDialogViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItem;
        public View vLine;

        public SheetDialogViewHolder(View view) {
            super(view);
            this.tvItem = (TextView) view.findViewById(R.id.tv_item);
            this.vLine = view.findViewById(R.id.v_line);
        }
    }

    /**
     * Only rows bound after this call pick up the listener.
     */
    public void setOnClickListener(OnMZTItemClickListener listener) {
        this.listener = listener;
    }
}
