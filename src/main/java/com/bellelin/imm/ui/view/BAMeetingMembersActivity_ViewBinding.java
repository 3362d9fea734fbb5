/*
 * Binds the member list view of BAMeetingMembersActivity and clears it again. The one-argument
 * constructor searches the window's decor view, and unbind nulls the field.
 */
package com.bellelin.imm.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class BAMeetingMembersActivity_ViewBinding implements Unbinder {
  private BAMeetingMembersActivity target;

  public BAMeetingMembersActivity_ViewBinding(BAMeetingMembersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BAMeetingMembersActivity_ViewBinding(BAMeetingMembersActivity target, View source) {
    this.target = target;

    target.smMeetingMemberView = Utils.findRequiredViewAsType(source, R.ViewIds.ll_meeting_list, "field 'smMeetingMemberView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    BAMeetingMembersActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smMeetingMemberView = null;
  }
}
