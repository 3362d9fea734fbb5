/*
 * Shows a list of strings as selectable rows and marks the row whose text equals the current
 * contents of a shared StringBuffer. RecyclerView calls onCreateViewHolder to inflate a row and
 * SelectDialogViewHolder to look up its views. It then calls onBindViewHolder to set the mark,
 * text colour, click handler and divider for each position. A listener passed to
 * setOnItemClickListener reaches only rows bound after it is set, so set it before the list is
 * shown or follow it with a refresh.
 */
package net.quamebex.android.mztapp.adapter.dialog;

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
    private LayoutInflater inflater;
    private Context context;
    private List<String> list = new ArrayList<>();
    private OnMZTItemClickListener listener;
    /**
     * Holds the caller's buffer itself, so whatever text the caller writes into it is what the
     * next bind compares each item against.
     */
    private StringBuffer initValue = new StringBuffer();

    public MZTSelectDialogAdapter(Context context, List<String> list, StringBuffer initValue) {
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        String item = list.get(position);
        // The match is exact and case-sensitive. With items "A" and "B" and a buffer holding "B",
        // row 1 gets the blue mark and text and row 0 the gray mark and black text. Two equal
        // items would both be marked.
        if (item.equals(initValue.toString())) {
            holder.ivSelect.setImageResource(R.mipmap.mzt_select_blue);
            holder.tvContent.setText(item);
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.mzt_login_text_blue_color));
        } else {
            holder.ivSelect.setImageResource(R.mipmap.mzt_select_gray);
            holder.tvContent.setText(item);
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.mzt_login_text_black_color));
        }

        if (listener != null)
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position, view);
                }
            });

        // Hides the divider under the last row only. The else branch is needed because a recycled
        // holder may still carry GONE from an earlier bind as the last row.
        if (position == list.size() - 1) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    class SelectDialogViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llItem;

        public TextView tvContent;

        public ImageView ivSelect;

        public View vLine;

        public SelectDialogViewHolder(View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            ivSelect = (ImageView) view.findViewById(R.id.iv_select);
            vLine = view.findViewById(R.id.v_line);
        }
    }

    /**
     * 点击事件
     *
     * @param listener OnMZTItemClickListener
     */
    public void setOnItemClickListener(OnMZTItemClickListener listener) {
        this.listener = listener;
    }

}
