/*
 * Looks up the list view and its empty-state text in the list screen's layout and stores them in
 * the activity's fields; unbind clears both and throws if it is called a second time.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class BAMeetingListActivity_ViewBinding implements Unbinder {
  private BAMeetingListActivity target;

  public BAMeetingListActivity_ViewBinding(BAMeetingListActivity target) {
    // Searches from the window's decor view, so both IDs must already be in the content view
    // before binding, as onCreate sets it first.
    this(target, target.getWindow().getDecorView());
  }

  public BAMeetingListActivity_ViewBinding(BAMeetingListActivity target, View source) {
    this.target = target;

    target.llMeetingList = Utils.findRequiredViewAsType(source, R.id.ll_meeting_list, "field 'llMeetingList'", SwipeRecyclerView.class);
    target.tvMeetingEmptyInfo = Utils.findRequiredViewAsType(source, R.id.tv_meeting_empty_info, "field 'tvMeetingEmptyInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    BAMeetingListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMeetingList = null;
    target.tvMeetingEmptyInfo = null;
  }
}
