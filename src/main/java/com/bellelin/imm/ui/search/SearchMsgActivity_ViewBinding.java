/*
 * Implements the ButterKnife binding for SearchMsgActivity: the constructor finds the required
 * views and assigns them to the activity's fields, and unbind clears those fields. The
 * single-argument constructor searches from the window's decor view.
 */
package com.bellelin.imm.ui.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class SearchMsgActivity_ViewBinding implements Unbinder {
    private SearchMsgActivity target;

    public SearchMsgActivity_ViewBinding(SearchMsgActivity target) {
        // Searches the whole window, so the views must already be in the content view when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public SearchMsgActivity_ViewBinding(SearchMsgActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not of the given class.
        // The quoted field name is used in that failure message.
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.rvMsgList = Utils.findRequiredViewAsType(source, R.id.rv_meg_list, "field 'rvMsgList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchMsgActivity target = this.target;
        // Only one unbind is allowed; target becomes null below, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTip = null;
        target.rvMsgList = null;
    }
}
