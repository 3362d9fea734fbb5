/*
 * Expands a list row on click by showing its extra layout and hiding the icon that offered it.
 * Nothing here collapses the row again; it stays expanded until other code changes these views.
 */
package app.ui.fragment.adapter;

import android.view.View;

import com.mivabex.uiextensions.fragment.adapter.FunListViewHolder;

public class ListToggleListener implements View.OnClickListener {
    public final FunListViewHolder holder;

    public ListToggleListener(FunListViewHolder funListViewHolder) {
        this.holder = funListViewHolder;
    }

    @Override
    public void onClick(View view) {
        holder.moreLayout.setVisibility(View.VISIBLE);
        holder.moreIcon.setVisibility(View.GONE);
    }
}
