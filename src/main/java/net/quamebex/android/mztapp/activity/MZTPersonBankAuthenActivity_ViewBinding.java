/*
 * Binds the bank-card verification screen's layout to its activity. The constructor looks up each
 * required view in source, casts it, and stores it in the matching field of target. Clicks on the
 * verify text, the confirm text and the select image are routed to target.onClick. unbind undoes
 * all of this and may run only once per instance; afterwards target's view fields are null.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;

public class MZTPersonBankAuthenActivity_ViewBinding<T extends MZTPersonBankAuthenActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept in their own fields so that unbind can still detach their listeners
   * after target's fields have been nulled.
   */
  private View viewTvVerify;

  private View viewTvConfirm;

  private View viewIvSelect;

  public MZTPersonBankAuthenActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The string names the field in that error message.
    target.etIdCardName = Utils.findRequiredViewAsType(source, R.ViewId.et_idCard_name, "field 'etIdCardName'", EditText.class);
    target.etIdCardNumber = Utils.findRequiredViewAsType(source, R.ViewId.et_idCard_number, "field 'etIdCardNumber'", EditText.class);
    target.etCreditNumber = Utils.findRequiredViewAsType(source, R.ViewId.et_credit_number, "field 'etCreditNumber'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.ViewId.et_mobile, "field 'etMobile'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.ViewId.et_verify_code, "field 'etVerifyCode'", EditText.class);
    // A view that is also clicked is found once, cast into its field and kept for unbind. The
    // debouncing listener ignores a rapid repeat click and forwards the click to target.onClick,
    // which tells the three views apart by id.
    view = Utils.findRequiredView(source, R.ViewId.tv_verify, "field 'tvVerify' and method 'onClick'");
    target.tvVerify = Utils.castView(view, R.ViewId.tv_verify, "field 'tvVerify'", TextView.class);
    viewTvVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewId.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.ViewId.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewId.iv_select, "field 'ivSelect' and method 'onClick'");
    target.ivSelect = Utils.castView(view, R.ViewId.iv_select, "field 'ivSelect'", ImageView.class);
    viewIvSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvXieYi = Utils.findRequiredViewAsType(source, R.ViewId.tvXieYi, "field 'tvXieYi'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etIdCardName = null;
    target.etIdCardNumber = null;
    target.etCreditNumber = null;
    target.etMobile = null;
    target.etVerifyCode = null;
    target.tvVerify = null;
    target.tvConfirm = null;
    target.ivSelect = null;
    target.tvXieYi = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the activity.
    viewTvVerify.setOnClickListener(null);
    viewTvVerify = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewIvSelect.setOnClickListener(null);
    viewIvSelect = null;

    this.target = null;
  }
}
