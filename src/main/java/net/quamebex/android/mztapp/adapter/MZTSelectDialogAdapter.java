/*
 * Single-choice list for a dialog. A row whose string equals initValue's current content gets the
 * blue icon and blue text; every other row gets gray and black, and the last row has no divider.
 * Taps go to OnMZTItemClickListener with the bind-time position and the tapped view. initValue is
 * a StringBuffer shared with the caller, so the caller can change its contents and rebind to move
 * the highlight without building a new adapter.
 */
package net.quamebex.android.mztapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.myinterface.OnMZTItemClickListener;

public class MZTSelectDialogAdapter extends RecyclerView.Adapter<MZTSelectDialogAdapter.SelectDialogViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<String> list = new ArrayList<>();
    private OnMZTItemClickListener listener;
    /**
     * The initializer is replaced by the constructor argument.
     */
    private StringBuffer initValue = new StringBuffer();

    public MZTSelectDialogAdapter(Context context, List<String> list, StringBuffer initValue) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.initValue = initValue;
    }

    @Override
    public SelectDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mzt_layout_select_dialog_item, parent, false);
        return new SelectDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectDialogViewHolder holder, final int position) {
        String str = list.get(position);
        // Matching is by content at bind time; for example, with list ["A","B"] and initValue
        // holding "B", only row 1 is highlighted. Duplicate strings would all be highlighted.
        if (str.equals(initValue.toString())) {
            holder.ivSelect.setImageResource(R.mipmap.mzt_select_blue);
            holder.tvContent.setText(str);
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.mzt_login_text_blue_color));
        } else {
            holder.ivSelect.setImageResource(R.mipmap.mzt_select_gray);
            holder.tvContent.setText(str);
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.mzt_login_text_black_color));
        }
        // Rows bound while no listener is set get no click handler, so setOnItemClickListener must
        // be called before rows are bound.
        if (listener != null) {
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, not the holder's current adapter
                    // position.
                    listener.onItemClick(position, v);
                }
            });
        }
        // For a list of 3, only position 2 hides its divider line.
        if (position == list.size() - 1) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once per holder so binding does not search the tree again.
     */
    class SelectDialogViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llItem;
        public TextView tvContent;
        public ImageView ivSelect;
        public View vLine;

        public SelectDialogViewHolder(View view) {
            super(view);
            this.llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            this.tvContent = (TextView) view.findViewById(R.id.tv_content);
            this.ivSelect = (ImageView) view.findViewById(R.id.iv_select);
            this.vLine = view.findViewById(R.id.v_line);
        }
    }

    /**
     * Affects only rows bound after this call.
     */
    public void setOnItemClickListener(OnMZTItemClickListener listener) {
        this.listener = listener;
    }
}
