/*
 * Links BAMassMsgMembersActivity to its RecyclerView. A constructor finds the view by ID in the
 * given root, or in the window's decor view, and assigns it to the activity's field. unbind nulls
 * that field once and refuses a second call.
 */
package com.bellelin.imm.ui.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class BAMassMsgMembersActivity_ViewBinding implements Unbinder {
  private BAMassMsgMembersActivity target;

  public BAMassMsgMembersActivity_ViewBinding(BAMassMsgMembersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BAMassMsgMembersActivity_ViewBinding(BAMassMsgMembersActivity target, View source) {
    this.target = target;

    target.massMsgMemberRecyclerView = Utils.findRequiredViewAsType(source, R.id.mass_msg_member_recyclerView, "field 'massMsgMemberRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BAMassMsgMembersActivity target = this.target;
    // Nulling target on the first call makes any later unbind throw instead of clearing the field
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.massMsgMemberRecyclerView = null;
  }
}
