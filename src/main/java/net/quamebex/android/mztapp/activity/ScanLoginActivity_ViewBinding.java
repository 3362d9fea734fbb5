/*
 * Binds ScanLoginActivity's views from its layout. It assigns the account label and the two button
 * views to the activity's fields and sends clicks on both buttons to the activity's onClick. The
 * button views are kept so that unbind can detach their listeners and clear every bound field.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class ScanLoginActivity_ViewBinding<T extends ScanLoginActivity> implements Unbinder {
  protected T target;

  private View tvLoginConfirmView;

  private View tvLoginCancelView;

  public ScanLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Butterknife's findRequired calls throw when the id is absent from source, so a layout
    // missing any of these views fails at bind time.
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login_confirm, "field 'tvLoginConfirm' and method 'onClick'");
    target.tvLoginConfirm = Utils.castView(view, R.id.tv_login_confirm, "field 'tvLoginConfirm'", TextView.class);
    tvLoginConfirmView = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // double tap does not start login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_cancel, "field 'tvLoginCancel' and method 'onClick'");
    target.tvLoginCancel = Utils.castView(view, R.id.tv_login_cancel, "field 'tvLoginCancel'", TextView.class);
    tvLoginCancelView = view;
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
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAccount = null;
    target.tvLoginConfirm = null;
    target.tvLoginCancel = null;

    tvLoginConfirmView.setOnClickListener(null);
    tvLoginConfirmView = null;
    tvLoginCancelView.setOnClickListener(null);
    tvLoginCancelView = null;

    this.target = null;
  }
}
