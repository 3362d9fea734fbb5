/*
 * Binds views from a MZTSetPasswordActivity layout into the activity's fields and sends clicks on
 * four of them to the activity's single onClick(View). The constructor looks up each view by id
 * inside the source view and fills the two EditText and two ImageView fields. It gives the two
 * icons and the two text views a debouncing click listener that forwards to target.onClick. The
 * private View fields keep those four clickable views so that unbind can remove their listeners
 * after it clears the activity's fields.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTSetPasswordActivity_ViewBinding<T extends MZTSetPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable views so that unbind can remove their listeners; tv_submit and tv_xieyi
   * have no matching field on the activity.
   */
  private View viewShowPassword;

  private View viewShowConfirm;

  private View viewSubmit;

  private View viewXieyi;

  /**
   * Each required lookup fails with its description string if the id is not found in source, so
   * the layout must contain all six ids.
   */
  public MZTSetPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.ViewId.et_password, "field 'etPassword'", EditText.class);
    target.etPasswordAgain = Utils.findRequiredViewAsType(source, R.ViewId.et_password_again, "field 'etPasswordAgain'", EditText.class);
    // One lookup serves both the field and the click listener, so the same view object is cast,
    // stored and wired.
    view = Utils.findRequiredView(source, R.ViewId.iv_show_password, "field 'ivShowPassword' and method 'onClick'");
    target.ivShowPassword = Utils.castView(view, R.ViewId.iv_show_password, "field 'ivShowPassword'", ImageView.class);
    viewShowPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewId.iv_show_confirm, "field 'ivShowConfirm' and method 'onClick'");
    target.ivShowConfirm = Utils.castView(view, R.ViewId.iv_show_confirm, "field 'ivShowConfirm'", ImageView.class);
    viewShowConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the click is bound here; the activity gets no field for this view.
    view = Utils.findRequiredView(source, R.ViewId.tv_submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewId.tv_xieyi, "method 'onClick'");
    viewXieyi = view;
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
    // The null target marks a binding that has already been cleared, so a second unbind throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPassword = null;
    target.etPasswordAgain = null;
    target.ivShowPassword = null;
    target.ivShowConfirm = null;

    // Removing the listeners stops later clicks from reaching an activity whose view fields are
    // now null.
    viewShowPassword.setOnClickListener(null);
    viewShowPassword = null;
    viewShowConfirm.setOnClickListener(null);
    viewShowConfirm = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewXieyi.setOnClickListener(null);
    viewXieyi = null;

    this.target = null;
  }
}
