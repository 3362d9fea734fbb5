/*
 * Binds the nine view fields of BAAttachDetailActivity by ID and clears them again. The
 * constructors look up each view under a root view and assign it after a type check. unbind drops
 * the activity reference first and then nulls every field, so a second call throws.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class BAAttachDetailActivity_ViewBinding implements Unbinder {
  private BAAttachDetailActivity target;

  public BAAttachDetailActivity_ViewBinding(BAAttachDetailActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public BAAttachDetailActivity_ViewBinding(BAAttachDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing ID or a view of another class fails here instead of
    // later in the activity.
    target.ivAttachTypeIcon = Utils.findRequiredViewAsType(source, R.id.iv_attach_type_icon, "field 'ivAttachTypeIcon'", ImageView.class);
    target.tvAttachName = Utils.findRequiredViewAsType(source, R.id.tv_attach_name, "field 'tvAttachName'", TextView.class);
    target.tvAttachSize = Utils.findRequiredViewAsType(source, R.id.tv_attach_size, "field 'tvAttachSize'", TextView.class);
    target.tvAttachDetailInfo = Utils.findRequiredViewAsType(source, R.id.tv_attach_detail_info, "field 'tvAttachDetailInfo'", TextView.class);
    target.tvStopBtn = Utils.findRequiredViewAsType(source, R.id.tv_stop_btn, "field 'tvStopBtn'", ImageView.class);
    target.tvProgressInfo = Utils.findRequiredViewAsType(source, R.id.tv_progress_info, "field 'tvProgressInfo'", TextView.class);
    target.pbProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress_bar, "field 'pbProgressBar'", ProgressBar.class);
    target.llProgressInfo = Utils.findRequiredViewAsType(source, R.id.ll_progress_info, "field 'llProgressInfo'", RelativeLayout.class);
    target.tvAttachStatus = Utils.findRequiredViewAsType(source, R.id.tv_attach_status, "field 'tvAttachStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    BAAttachDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAttachTypeIcon = null;
    target.tvAttachName = null;
    target.tvAttachSize = null;
    target.tvAttachDetailInfo = null;
    target.tvStopBtn = null;
    target.tvProgressInfo = null;
    target.pbProgressBar = null;
    target.llProgressInfo = null;
    target.tvAttachStatus = null;
  }
}
