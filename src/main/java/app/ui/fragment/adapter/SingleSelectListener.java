/*
 * Makes the clicked attachment row the only selected one. It reads the row position from the
 * view's tag, sets each selections entry to whether its index equals that position, and then
 * redraws the adapter.
 */
package app.ui.fragment.adapter;

import android.view.View;

import com.mivabex.uiextensions.fragment.adapter.FunAttachmentViewHolder;
import com.mivabex.uiextensions.fragment.adapter.FunListAdapter;

import java.util.ArrayList;

public class SingleSelectListener implements View.OnClickListener {
    public final FunAttachmentViewHolder holder;
    public final ArrayList selections;
    public final FunListAdapter adapter;

    public SingleSelectListener(FunAttachmentViewHolder holder, ArrayList selections, FunListAdapter adapter) {
        this.holder = holder;
        this.selections = selections;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer. A position outside the list leaves every entry false, for
        // example tag 5 with three entries.
        int position = (Integer) v.getTag();
        for (int i = 0; i < selections.size(); i++) {
            if (i == position) {
                selections.set(i, true);
            } else {
                selections.set(i, false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
