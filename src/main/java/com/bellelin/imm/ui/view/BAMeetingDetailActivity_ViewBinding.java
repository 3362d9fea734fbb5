/*
 * Binds the three action buttons of the meeting detail screen and sends their clicks to its
 * onClick method. The constructor finds each required view by ID, casts it into the activity's
 * field, keeps a reference and attaches a debouncing listener; unbind reverses all of it and may
 * run only once.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class BAMeetingDetailActivity_ViewBinding implements Unbinder {
  private BAMeetingDetailActivity target;

  private View joinView;
  private View deleteView;
  private View inviteView;

  public BAMeetingDetailActivity_ViewBinding(BAMeetingDetailActivity target) {
    // The single-argument form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BAMeetingDetailActivity_ViewBinding(final BAMeetingDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_meeting_join, "field 'btnMeetingJoin' and method 'onClick'");
    target.btnMeetingJoin = Utils.castView(view, R.id.btn_meeting_join, "field 'btnMeetingJoin'", Button.class);
    joinView = view;
    // DebouncingOnClickListener forwards to doClick, so each of the three buttons ends in the same
    // onClick, which branches on the view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_meeting_delete, "field 'btnMeetingDelete' and method 'onClick'");
    target.btnMeetingDelete = Utils.castView(view, R.id.btn_meeting_delete, "field 'btnMeetingDelete'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_meeting_invite, "field 'btnMeetingInvite' and method 'onClick'");
    target.btnMeetingInvite = Utils.castView(view, R.id.btn_meeting_invite, "field 'btnMeetingInvite'", Button.class);
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BAMeetingDetailActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMeetingJoin = null;
    target.btnMeetingDelete = null;
    target.btnMeetingInvite = null;

    // Listeners are cleared so the buttons no longer reach the activity through the anonymous
    // listener classes.
    joinView.setOnClickListener(null);
    joinView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
  }
}
