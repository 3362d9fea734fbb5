/*
 * Shows a list of IndexedFlag tips in two row layouts, chosen by each flag's index. Index 2 uses
 * the 3D layout with a checkbox, and any other index uses the detail layout with valid or invalid
 * signature text. Listener objects from the app.ui package receive this adapter, and the static
 * getters give them its context and its live tip list. addTips appends batches and redraws every
 * row.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.R;

import app.ui.fragment.model.item.IndexedFlag;
import app.ui.fragment.adapter.TipDeleteListener;
import app.ui.fragment.adapter.TipClickListener;
import app.ui.fragment.adapter.TopTipsCheckListener;
import app.ui.fragment.adapter.TopTipsRemoveListener;

import java.util.ArrayList;
import java.util.List;

public class TopTipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<IndexedFlag> tips = new ArrayList<>();
    public OnItemClickListener3 onItemClickListener;
    public boolean enabled;
    /**
     * The view-type value that selects the 3D layout. getItemViewType returns the flag's index
     * directly, so any other index means the detail layout.
     */
    private static final int ITEM_WITH_3D = 2;

    public TopTipsAdapter(Context context) {
        this.context = context;
    }

    public static Context getContext(TopTipsAdapter adapter) {
        return adapter.context;
    }

    public static List getTips(TopTipsAdapter adapter) {
        return adapter.tips;
    }

    @Override
    public int getItemCount() {
        // tips starts as an empty list, but it is public and can be set to null, which counts as
        // zero rows.
        return tips == null ? 0 : tips.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a flag with index 2 yields type 2 and therefore a TopTipsWith3DViewHolder,
        // while index 0 or 5 yields a detail holder.
        return tips.get(position).getIndex();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        IndexedFlag indexedFlag = tips.get(position);
        // Branches on the holder's class rather than the view type. The two agree because
        // onCreateViewHolder builds the class from the same type.
        if (vh instanceof TopTipsWith3DViewHolder) {
            TopTipsWith3DViewHolder holder = (TopTipsWith3DViewHolder) vh;
            // Only the checkbox and close button are wired here; the 3D row's icon and message
            // keep their layout content.
            holder.checkBox.setOnCheckedChangeListener(new TopTipsCheckListener(this));
            // Listeners capture the position at bind time, which stays fixed until the row is
            // bound again.
            holder.closeButton.setOnClickListener(new TopTipsRemoveListener(this, position));
        } else {
            // isSelected chooses between the valid and invalid icon and message.
            if (indexedFlag.isSelected()) {
                TopTipsWithDetailViewHolder holder = (TopTipsWithDetailViewHolder) vh;
                holder.flagImage.setImageResource(R.drawable.seal_success);
                holder.message.setText(R.string.doc_tips_sign_valid);
            } else {
                TopTipsWithDetailViewHolder holder = (TopTipsWithDetailViewHolder) vh;
                holder.flagImage.setImageResource(R.drawable.tips_seal_fail);
                holder.message.setText(R.string.doc_tips_sign_invalid);
            }
            TopTipsWithDetailViewHolder holder = (TopTipsWithDetailViewHolder) vh;
            holder.detailCheck.setOnClickListener(new TipClickListener(this, position));
            holder.closeButton.setOnClickListener(new TipDeleteListener(this, position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_WITH_3D) {
            return new TopTipsWith3DViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tips_with_three_d, parent, false));
        } else {
            return new TopTipsWithDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tips_with_detail, parent, false));
        }
    }

    public void setOnItemClickListener(OnItemClickListener3 onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * If tips is null, the passed list itself becomes the backing list; otherwise its entries are
     * appended to the end. In either case every row is redrawn.
     */
    public void addTips(List<IndexedFlag> tips) {
        if (this.tips == null) {
            this.tips = tips;
        } else {
            this.tips.addAll(tips);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener3 {
        void onItemClick(View view, int position);
    }
}
