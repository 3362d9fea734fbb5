/*
 * Connects the activity's five text fields to views found by id in the source view, failing with
 * the field's name if a view is missing or has the wrong type. Debounced clicks on the upgrade
 * view are routed to the activity's onClick. unbind clears those fields and the click listener,
 * and it may run only once.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTPersonAuthResultActivity_ViewBinding<T extends MZTPersonAuthResultActivity> implements Unbinder {
  protected T target;

  private View tvAuthUpView;

  public MZTPersonAuthResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvAuthLevel = Utils.findRequiredViewAsType(source, R.id.tv_auth_level, "field 'tvAuthLevel'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvAuthWay = Utils.findRequiredViewAsType(source, R.id.tv_auth_way, "field 'tvAuthWay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_auth_up, "field 'tvAuthUp' and method 'onClick'");
    target.tvAuthUp = Utils.castView(view, R.id.tv_auth_up, "field 'tvAuthUp'", TextView.class);
    // Kept so unbind can detach the click listener from the same view.
    tvAuthUpView = view;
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
    // A second unbind call fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAuthLevel = null;
    target.tvName = null;
    target.tvNumber = null;
    target.tvAuthWay = null;
    target.tvAuthUp = null;

    tvAuthUpView.setOnClickListener(null);
    tvAuthUpView = null;

    this.target = null;
  }
}
