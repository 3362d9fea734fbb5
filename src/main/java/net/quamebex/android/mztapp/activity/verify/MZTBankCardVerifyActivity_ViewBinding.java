/*
 * Connects MZTBankCardVerifyActivity's view fields and click handling to its layout. The
 * constructor looks up each required view by id, stores it on the target, and routes tv_verify and
 * tv_confirm taps to target.onClick through debouncing listeners. unbind reverses this by nulling
 * the fields and listeners, and it may run only once.
 */
package net.quamebex.android.mztapp.activity.verify;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTBankCardVerifyActivity_ViewBinding<T extends MZTBankCardVerifyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener, because the activity has no field for
   * tv_confirm.
   */
  private View viewTvConfirm;

  private View viewTvVerify;

  public MZTBankCardVerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the description string names the field in that error.
    target.etIdCardName = Utils.findRequiredViewAsType(source, R.id.et_idCard_name, "field 'etIdCardName'", EditText.class);
    target.etIdCardNumber = Utils.findRequiredViewAsType(source, R.id.et_idCard_number, "field 'etIdCardNumber'", EditText.class);
    target.etCreditNumber = Utils.findRequiredViewAsType(source, R.id.et_credit_number, "field 'etCreditNumber'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onClick'");
    target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", TextView.class);
    viewTvVerify = view;
    // DebouncingOnClickListener drops a click that arrives right after a previous one, which
    // limits double requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etIdCardName = null;
    target.etIdCardNumber = null;
    target.etCreditNumber = null;
    target.etMobile = null;
    target.etVerifyCode = null;
    target.tvVerify = null;

    viewTvVerify.setOnClickListener(null);
    viewTvVerify = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;

    this.target = null;
  }
}
