/*
 * ButterKnife binding for BAContactsFragment: the constructor assigns the recycler view and the
 * layout from the source view, and unbind clears them, after which the binding cannot be used
 * again.
 */
package com.bellelin.imm.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class BAContactsFragment_ViewBinding implements Unbinder {
  private BAContactsFragment target;

  @UiThread
  public BAContactsFragment_ViewBinding(BAContactsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another type, naming the
    // field in the message.
    target.contactsRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_contacts_recyclerView, "field 'contactsRecyclerView'", RecyclerView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.contact_list_layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BAContactsFragment target = this.target;
    // A second unbind throws because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactsRecyclerView = null;
    target.layout = null;
  }
}
