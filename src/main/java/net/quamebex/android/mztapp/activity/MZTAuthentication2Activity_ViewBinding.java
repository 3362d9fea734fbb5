/*
 * Fills MZTAuthentication2Activity's llIdentityItem and tvCaStatus from a root view. Clicks on the
 * status view go to its onClick through a debouncing listener. unbind clears both fields and the
 * listener, and it throws if called a second time.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTAuthentication2Activity_ViewBinding<T extends MZTAuthentication2Activity> implements Unbinder {
  protected T target;

  private View caStatusView;

  public MZTAuthentication2Activity_ViewBinding(final T target, View source) {
    this.target = target;

    target.llIdentityItem = Utils.findRequiredViewAsType(source, R.ViewId.ll_identity_item, "field 'llIdentityItem'", LinearLayout.class);
    // The status view is both a field and the click source. It is looked up once, cast, and kept
    // in caStatusView so unbind can remove its listener.
    View view = Utils.findRequiredView(source, R.ViewId.tv_ca_status, "field 'tvCaStatus' and method 'onClick'");
    target.tvCaStatus = Utils.castView(view, R.ViewId.tv_ca_status, "field 'tvCaStatus'", TextView.class);
    caStatusView = view;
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

    target.llIdentityItem = null;
    target.tvCaStatus = null;

    caStatusView.setOnClickListener(null);
    caStatusView = null;

    this.target = null;
  }
}
