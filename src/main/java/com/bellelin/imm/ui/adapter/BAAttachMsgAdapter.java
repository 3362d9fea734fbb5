/*
 * Shows a flat list that mixes day headers and attachment rows in one RecyclerView.
 * getItemViewType splits the list by element class. onCreateViewHolder builds a bare TextView for
 * headers and an inflated attachment row for everything else, and onBindViewHolder fills whichever
 * it gets. Taps and long taps go to one optional listener with the row's current position, which
 * the caller maps back through getItem.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.R;
import com.bellelin.imm.data.BAAttachMsgInfo;
import com.bellelin.imm.ui.viewholder.BAAttachMsgHolder;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAFileUtil;

import java.util.List;

/**
 * "My files": a day header (a String item) followed by the attachments (BAAttachMsgInfo items)
 * of that day.
 */
public class BAAttachMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both callbacks receive the holder's layout position as it is at the moment of the touch, not
     * the position it had when it was bound.
     */
    public interface OnAttachItemClickListener {
        void onAttachItemClick(int position);

        void onAttachItemLongClick(View v, int position);
    }

    private static final int HEADER = 0;
    private static final int ITEM = 1;

    private final Context context;
    private List<Object> amInfoList;
    private OnAttachItemClickListener listener;

    public BAAttachMsgAdapter(Context context, List<Object> amInfoList) {
        this.context = context;
        this.amInfoList = amInfoList;
    }

    /**
     * Swaps the backing list without notifying RecyclerView, so the rows change only once the
     * adapter is notified.
     */
    public void setAmInfoList(List<Object> amInfoList) {
        this.amInfoList = amInfoList;
    }

    public Object getItem(int position) {
        return amInfoList.get(position);
    }

    public void setAttachItemClickListener(OnAttachItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a BAAttachMsgInfo counts as a header, and a null element does
        // too.
        return getItem(position) instanceof BAAttachMsgInfo ? ITEM : HEADER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            // RecyclerView.ViewHolder is abstract, so the plain TextView is wrapped in an empty
            // anonymous subclass.
            return new RecyclerView.ViewHolder(new TextView(context)) {
            };
        }
        return new BAAttachMsgHolder(LayoutInflater.from(context).inflate(R.layout.im_item_attach_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Headers are told apart by holder class, which matches the split made in getItemViewType;
        // String.valueOf turns a null element into the text "null".
        if (!(holder instanceof BAAttachMsgHolder)) {
            ((TextView) holder.itemView).setText(String.valueOf(getItem(position)));
            return;
        }
        BAAttachMsgInfo info = (BAAttachMsgInfo) getItem(position);
        BAAttachMsgHolder h = (BAAttachMsgHolder) holder;
        h.itemImage.setImageResource(BAFileUtil.getFileIconByName(context, info.getName()));
        h.itemName.setText(info.getName());
        h.itemFromName.setText(info.getFromName());
        h.itemTime.setText(BADateUtil.showLongTimeToString(info.getTime(true)));
        h.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAttachItemClick(h.getLayoutPosition());
            }
        });
        // Returning true consumes the long press, so the click listener does not fire as well.
        h.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onAttachItemLongClick(v, h.getLayoutPosition());
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItem is never reached on it.
        return amInfoList == null ? 0 : amInfoList.size();
    }
}
