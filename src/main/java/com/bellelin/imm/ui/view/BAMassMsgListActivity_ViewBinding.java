/*
 * Links BAMassMsgListActivity to its RecyclerView. A constructor finds the view by ID in the given
 * root, or in the window's decor view, and stores it in the activity's field. unbind clears that
 * field once.
 */
package com.bellelin.imm.ui.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class BAMassMsgListActivity_ViewBinding implements Unbinder {
  private BAMassMsgListActivity target;

  public BAMassMsgListActivity_ViewBinding(BAMassMsgListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BAMassMsgListActivity_ViewBinding(BAMassMsgListActivity target, View source) {
    this.target = target;

    target.massMsgListView = Utils.findRequiredViewAsType(source, R.id.mass_msg_list_view, "field 'massMsgListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BAMassMsgListActivity target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.massMsgListView = null;
  }
}
