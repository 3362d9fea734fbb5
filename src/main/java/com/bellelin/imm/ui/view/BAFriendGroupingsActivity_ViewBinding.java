/*
 * Binds BAFriendGroupingsActivity's two view fields from its layout and routes clicks on the
 * create-grouping text view to the activity's onClick through a debouncing listener. unbind clears
 * those fields and the listener, and it may run only once.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelin.imm.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class BAFriendGroupingsActivity_ViewBinding implements Unbinder {
  private BAFriendGroupingsActivity target;

  private View tvCreateNewGroupingView;

  public BAFriendGroupingsActivity_ViewBinding(BAFriendGroupingsActivity target) {
    // Uses the window's decor view as the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public BAFriendGroupingsActivity_ViewBinding(final BAFriendGroupingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the view is missing from the layout, with a message naming the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_create_new_grouping, "field 'tvCreateNewGrouping' and method 'onClick'");
    target.tvCreateNewGrouping = Utils.castView(view, R.id.tv_create_new_grouping, "field 'tvCreateNewGrouping'", TextView.class);
    tvCreateNewGroupingView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one quick double tap does not open
    // two create dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.rvFriendGroupingList = Utils.findRequiredViewAsType(source, R.id.lv_friend_grouping_list, "field 'rvFriendGroupingList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    BAFriendGroupingsActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreateNewGrouping = null;
    target.rvFriendGroupingList = null;

    // The view reference is kept only so its click listener can be removed here.
    tvCreateNewGroupingView.setOnClickListener(null);
    tvCreateNewGroupingView = null;
  }
}
