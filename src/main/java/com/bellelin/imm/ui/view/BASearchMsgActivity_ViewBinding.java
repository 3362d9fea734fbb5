/*
 * Binds BASearchMsgActivity's two annotated views by ID, from the window's decor view when no root
 * view is given, and clears them again on unbind.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class BASearchMsgActivity_ViewBinding implements Unbinder {
  private BASearchMsgActivity target;

  public BASearchMsgActivity_ViewBinding(BASearchMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BASearchMsgActivity_ViewBinding(BASearchMsgActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type fails at once, with the quoted field name in the
    // message.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.rvMsgList = Utils.findRequiredViewAsType(source, R.id.rv_meg_list, "field 'rvMsgList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BASearchMsgActivity target = this.target;
    // unbind works once: target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.rvMsgList = null;
  }
}
