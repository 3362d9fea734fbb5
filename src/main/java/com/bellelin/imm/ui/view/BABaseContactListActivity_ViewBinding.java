/*
 * Binds the views of BABaseContactListActivity. The two-argument constructor looks up each
 * required view by ID under the source view, casts it to the field's type and stores it on the
 * activity; the description string names the field so a missing or mistyped view can be reported.
 * The one-argument constructor uses the activity window's decor view as the source, so the content
 * view must already be set. unbind nulls the same eight fields.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class BABaseContactListActivity_ViewBinding implements Unbinder {
  private BABaseContactListActivity target;

  public BABaseContactListActivity_ViewBinding(BABaseContactListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BABaseContactListActivity_ViewBinding(BABaseContactListActivity target, View source) {
    this.target = target;

    target.hsvNavigationView = Utils.findRequiredViewAsType(source, R.id.hsv_navigation_view, "field 'hsvNavigationView'", HorizontalScrollView.class);
    target.ivItemDivider = Utils.findRequiredViewAsType(source, R.id.iv_item_divider, "field 'ivItemDivider'", ImageView.class);
    target.swipeContactsRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_contacts_recyclerView, "field 'swipeContactsRecyclerView'", SwipeRecyclerView.class);
    target.llNavigationContainer = Utils.findRequiredViewAsType(source, R.id.ll_navigation_container, "field 'llNavigationContainer'", LinearLayout.class);
    target.tvRootNavigation = Utils.findRequiredViewAsType(source, R.id.tv_root_navigation, "field 'tvRootNavigation'", TextView.class);
    target.ivContactNull = Utils.findRequiredViewAsType(source, R.id.img_contact_null, "field 'ivContactNull'", ImageView.class);
    target.tvContactNull = Utils.findRequiredViewAsType(source, R.id.tv_contact_null, "field 'tvContactNull'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BABaseContactListActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hsvNavigationView = null;
    target.ivItemDivider = null;
    target.swipeContactsRecyclerView = null;
    target.llNavigationContainer = null;
    target.tvRootNavigation = null;
    target.ivContactNull = null;
    target.tvContactNull = null;
    target.layout = null;
  }
}
