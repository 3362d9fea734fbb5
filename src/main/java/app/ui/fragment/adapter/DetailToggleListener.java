/*
 * Collapses a row's extra detail when clicked: it hides the holder's moreLayout and makes its
 * moreIcon visible again.
 */
package app.ui.fragment.adapter;

import android.view.View;

import com.mivabex.uiextensions.fragment.adapter.FunListViewHolder;

public class DetailToggleListener implements View.OnClickListener {
    public final FunListViewHolder holder;
    public DetailToggleListener(FunListViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.moreLayout.setVisibility(View.GONE);
        holder.moreIcon.setVisibility(View.VISIBLE);
    }
}
