/*
 * Lists plain strings as tappable text rows with a divider between them, binding each row's text,
 * divider and click handler from its list position. The click handler sits on the row's TextView
 * and is attached only when setOnClickListener has been called before the row is bound.
 */
package net.quamebex.android.mztapp.adapter.dialog;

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
    private LayoutInflater inflater;
    private Context context;
    private List<String> list;
    private OnMZTItemClickListener listener;

    public MZTSheetDialogAdapter(Context context, List<String> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public SheetDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mzt_layout_sheet_dialog_item, parent, false);
        return new SheetDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SheetDialogViewHolder holder, final int position) {
        // With three items, positions 0 and 1 show the divider and position 2 hides it. VISIBLE
        // must be set again because holders are reused across positions.
        if (position == list.size() - 1) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }

        holder.tvItem.setText(list.get(position));

        if (listener != null)
            holder.tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when this row was bound, together with the
                    // tapped TextView.
                    listener.onItemClick(position, view);
                }
            });

    }

    @Override
    public int getItemCount() {
        // The list must not be null, and an empty list yields zero rows.
        return this.list.size();
    }

    class SheetDialogViewHolder extends RecyclerView.ViewHolder {

        public TextView tvItem;

        public View vLine;

        public SheetDialogViewHolder(View view) {
            super(view);
            tvItem = (TextView) view.findViewById(R.id.tv_item);
            vLine = view.findViewById(R.id.v_line);
        }
    }

    /**
     * 点击事件
     *
     * @param listener OnMZTItemClickListener
     */
    public void setOnClickListener(OnMZTItemClickListener listener) {
        this.listener = listener;
    }

}
