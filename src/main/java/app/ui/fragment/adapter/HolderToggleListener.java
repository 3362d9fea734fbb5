package app.ui.fragment.adapter;

import android.view.View;

import com.mivabex.uiextensions.fragment.adapter.FunListViewHolder;

/** The row's save entry was chosen: its action panel folds back behind the "more" icon. */
public class HolderToggleListener implements View.OnClickListener {
    public final FunListViewHolder holder;

    public HolderToggleListener(FunListViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.moreLayout.setVisibility(View.GONE);
        holder.moreIcon.setVisibility(View.VISIBLE);
    }
}
