/*
 * Fills a RecyclerView from a list of page thumbnail items, with each row built as a
 * RotateViewHolder and filled from its item and the view controller. The checkbox click and row
 * long-click handlers are attached only while an item click listener is set. Rows bound before
 * setOnItemClickListener is called get no handlers until they are bound again.
 */
package com.mivabex.uiextensions.modules.docinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.adapter.BaseAdapter;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;

import app.ui.docinfo.rotate.dialog.RotateItemClickListener;
import app.ui.docinfo.rotate.dialog.PageLongClickListener;

import java.util.List;

public class PageRotateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds only the most recently inflated row, because it is replaced on each onCreateViewHolder
     * call.
     */
    public View rootView;
    public Context context;
    public OFDViewCtrl viewCtrl;
    /**
     * The adapter keeps the list it was given, so the list must be non-null and must stay in step
     * with the notifications sent to the RecyclerView.
     */
    public List<PageThumbnailItem> pageItems;
    public BaseAdapter.OnItemClickListener3 itemClickListener;

    public PageRotateAdapter(OFDViewCtrl viewCtrl, Context context, List<PageThumbnailItem> items) {
        this.context = context;
        this.pageItems = items;
        this.viewCtrl = viewCtrl;
    }

    @Override
    public int getItemCount() {
        return pageItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only RotateViewHolder rows.
        RotateViewHolder item = (RotateViewHolder) holder;
        PageThumbnailItem pageItem = pageItems.get(position);
        item.bindItem(viewCtrl, pageItem);
        if (itemClickListener != null) {
            // The checkbox is looked up again on every bind, so a recycled row gets listeners tied
            // to its new position.
            View checkbox = holder.itemView.findViewById(R.id.checkbox);
            checkbox.setOnClickListener(new RotateItemClickListener(this, holder, checkbox));
            holder.itemView.setOnLongClickListener(new PageLongClickListener(this, holder));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rotate_listview_item, parent, false);
        return new RotateViewHolder(rootView);
    }

    public void setOnItemClickListener(BaseAdapter.OnItemClickListener3 listener) {
        this.itemClickListener = listener;
    }
}
