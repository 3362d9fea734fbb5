/*
 * Binds seven views of BAChatToGroupSettingsActivity by ID: three TextViews and four
 * LinearLayouts, each required and cast to its field's type. No click listeners are set, so unbind
 * only has to null the fields after checking that the bindings were not already cleared.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class BAChatToGroupSettingsActivity_ViewBinding implements Unbinder {
  private BAChatToGroupSettingsActivity target;

  public BAChatToGroupSettingsActivity_ViewBinding(BAChatToGroupSettingsActivity target) {
    // Searches the activity window's decor view, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public BAChatToGroupSettingsActivity_ViewBinding(BAChatToGroupSettingsActivity target,
      View source) {
    this.target = target;

    target.tvAllMemberTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_members_title, "field 'tvAllMemberTitle'", TextView.class);
    target.tvGroupMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_group_member_count, "field 'tvGroupMemberCount'", TextView.class);
    target.tvExitGroup = Utils.findRequiredViewAsType(source, R.id.tv_exit_group, "field 'tvExitGroup'", TextView.class);
    target.llGroupMemberPhotos = Utils.findRequiredViewAsType(source, R.id.ll_group_member_photos, "field 'llGroupMemberPhotos'", LinearLayout.class);
    target.llGroupMembers = Utils.findRequiredViewAsType(source, R.id.ll_group_members, "field 'llGroupMembers'", LinearLayout.class);
    target.llOwnerFun = Utils.findRequiredViewAsType(source, R.id.ll_owner_fun, "field 'llOwnerFun'", LinearLayout.class);
    target.llMute = Utils.findRequiredViewAsType(source, R.id.ll_mute, "field 'llMute'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BAChatToGroupSettingsActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAllMemberTitle = null;
    target.tvGroupMemberCount = null;
    target.tvExitGroup = null;
    target.llGroupMemberPhotos = null;
    target.llGroupMembers = null;
    target.llOwnerFun = null;
    target.llMute = null;
  }
}
