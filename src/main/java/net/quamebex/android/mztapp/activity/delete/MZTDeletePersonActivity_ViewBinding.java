/*
 * Connects the deletion screen's layout to its fields and its click handler. The constructor looks
 * up each required view by id, stores the four input views and tvVerify on the target, and sends
 * taps on tv_verify and tv_next to target.onClick through a debouncing listener. unbind undoes
 * this by setting those fields to null and detaching both listeners, and it may run only once.
 */
package net.quamebex.android.mztapp.activity.delete;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamebex.android.mztapp.R;
import net.quamebex.base.myview.VerificationCodeView;

public class MZTDeletePersonActivity_ViewBinding<T extends MZTDeletePersonActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the tv_verify listener; the next field does the same for tv_next.
   */
  private View view2131427715;

  private View view2131427689;

  public MZTDeletePersonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etMobile = Utils.findRequiredViewAsType(source, R.ViewId.et_mobile, "field 'etMobile'", TextView.class);
    target.etPicCode = Utils.findRequiredViewAsType(source, R.ViewId.et_pic_code, "field 'etPicCode'", EditText.class);
    target.cvPicCode = Utils.findRequiredViewAsType(source, R.ViewId.cv_pic_code, "field 'cvPicCode'", VerificationCodeView.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.ViewId.et_verify_code, "field 'etVerifyCode'", EditText.class);
    // tv_verify is both a bound field and a click source, so it is found once, cast to TextView
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.ViewId.tv_verify, "field 'tvVerify' and method 'onClick'");
    target.tvVerify = Utils.castView(view, R.ViewId.tv_verify, "field 'tvVerify'", TextView.class);
    view2131427715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.ViewId.tv_next, "method 'onClick'");
    view2131427689 = view;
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etMobile = null;
    target.etPicCode = null;
    target.cvPicCode = null;
    target.etVerifyCode = null;
    target.tvVerify = null;

    view2131427715.setOnClickListener(null);
    view2131427715 = null;
    view2131427689.setOnClickListener(null);
    view2131427689 = null;

    this.target = null;
  }
}
