/*
 * Binds the verify-mobile screen's six views into MZTVerifyMobileActivity fields and routes clicks
 * on tv_verify and tv_next to the activity's onClick(View). The constructor fills the fields and
 * attaches debouncing listeners. unbind clears the fields, detaches both listeners and marks the
 * binding as used, so a second call throws.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;
import net.quamebex.base.myview.VerificationCodeView;

public class MZTVerifyMobileActivity_ViewBinding<T extends MZTVerifyMobileActivity> implements Unbinder {
  protected T target;

  /**
   * These two views are the only ones given listeners, and they are kept so unbind can detach
   * them.
   */
  private View viewVerify;

  private View viewNext;

  public MZTVerifyMobileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvMobile = Utils.findRequiredViewAsType(source, R.ViewId.tv_mobile, "field 'tvMobile'", TextView.class);
    target.etPicCode = Utils.findRequiredViewAsType(source, R.ViewId.et_pic_code, "field 'etPicCode'", EditText.class);
    target.cvPicCode = Utils.findRequiredViewAsType(source, R.ViewId.cv_pic_code, "field 'cvPicCode'", VerificationCodeView.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.ViewId.et_verify_code, "field 'etVerifyCode'", EditText.class);
    // The get-code button is both stored on the activity, where the countdown callback changes its
    // text and enabled state, and wired for clicks.
    view = Utils.findRequiredView(source, R.ViewId.tv_verify, "field 'tvVerify' and method 'onClick'");
    target.tvVerify = Utils.castView(view, R.ViewId.tv_verify, "field 'tvVerify'", TextView.class);
    viewVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvNext is wired for clicks even though the activity sets it unclickable until both codes
    // have the right length.
    view = Utils.findRequiredView(source, R.ViewId.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.ViewId.tv_next, "field 'tvNext'", TextView.class);
    viewNext = view;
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
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMobile = null;
    target.etPicCode = null;
    target.cvPicCode = null;
    target.etVerifyCode = null;
    target.tvVerify = null;
    target.tvNext = null;

    // Listeners are removed after the activity's fields are cleared, so later clicks cannot reach
    // views that are now null.
    viewVerify.setOnClickListener(null);
    viewVerify = null;
    viewNext.setOnClickListener(null);
    viewNext = null;

    this.target = null;
  }
}
