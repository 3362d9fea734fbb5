/*
 * Binds MZTDeleteLedgerActivity's views from its layout. It assigns the mobile, password,
 * password-row, code and send-button views to the activity's fields. Clicks on the send button and
 * the delete button go to the activity's onClick through debouncing listeners. Both clickable
 * views are kept so unbind can detach their listeners before clearing the bound fields.
 */
package net.quamebex.android.mztapp.activity.delete;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTDeleteLedgerActivity_ViewBinding<T extends MZTDeleteLedgerActivity> implements Unbinder {
  protected T target;

  private View tvVerifyView;

  private View tvDoDeleteView;

  public MZTDeleteLedgerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // etMobile is bound as a TextView, matching its declared type in the activity.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", EditText.class);
    target.llLoginPassword = Utils.findRequiredViewAsType(source, R.id.ll_login_password, "field 'llLoginPassword'", LinearLayout.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onClick'");
    target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", TextView.class);
    tvVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The delete button has no field in the activity; only its view is kept here so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_do_delete, "method 'onClick'");
    tvDoDeleteView = view;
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
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etMobile = null;
    target.etPassword = null;
    target.llLoginPassword = null;
    target.etVerifyCode = null;
    target.tvVerify = null;

    // Listeners are detached before the references are dropped, so a later click cannot reach the
    // unbound activity.
    tvVerifyView.setOnClickListener(null);
    tvVerifyView = null;
    tvDoDeleteView.setOnClickListener(null);
    tvDoDeleteView = null;

    this.target = null;
  }
}
