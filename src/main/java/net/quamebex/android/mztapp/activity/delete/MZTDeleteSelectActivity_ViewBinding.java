/*
 * Sends taps on rl_password and rl_verify_code to the selection screen's onClick through
 * debouncing listeners, and keeps both views so unbind can detach them. No fields are bound on the
 * target, so unbind only clears the listeners and the target, and a second call throws.
 */
package net.quamebex.android.mztapp.activity.delete;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTDeleteSelectActivity_ViewBinding<T extends MZTDeleteSelectActivity> implements Unbinder {
  protected T target;

  private View view2131427551;

  private View view2131427553;

  public MZTDeleteSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each id must exist in the layout; a layout without it fails when the binding is created
    // rather than on a tap.
    view = Utils.findRequiredView(source, R.ViewId.rl_password, "method 'onClick'");
    view2131427551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewId.rl_verify_code, "method 'onClick'");
    view2131427553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    view2131427551.setOnClickListener(null);
    view2131427551 = null;
    view2131427553.setOnClickListener(null);
    view2131427553 = null;

    this.target = null;
  }
}
