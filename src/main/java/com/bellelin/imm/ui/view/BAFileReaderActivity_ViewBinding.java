/*
 * Binds BAFileReaderActivity's frameLayout field to the fl_view view. By default the view is
 * looked up from the activity window's decor view, and unbind clears the field again.
 * findRequiredViewAsType throws if the view is missing or is not a FrameLayout. A second unbind
 * throws IllegalStateException.
 */
package com.bellelin.imm.ui.view;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.imm.R;

public class BAFileReaderActivity_ViewBinding implements Unbinder {
  private BAFileReaderActivity target;

  public BAFileReaderActivity_ViewBinding(BAFileReaderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BAFileReaderActivity_ViewBinding(BAFileReaderActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.ViewIds.fl_view, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BAFileReaderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
  }
}
