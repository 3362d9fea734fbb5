package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.text.EditTextWithDel;
import net.melvono.base.myview.text.MyTextView;
import net.quamebex.glznqzd.R;

/**
 * Holds the views of R.layout.activity_reset_pwd. Its root must be a LinearLayout. Every field is
 * set once in bind and never reassigned.
 */
public final class ActivityResetPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbPassword;

  @NonNull
  public final CheckBox cbPasswordAgain;

  @NonNull
  public final EditTextWithDel etMobile;

  @NonNull
  public final EditTextWithDel etPassword;

  @NonNull
  public final EditTextWithDel etPasswordAgain;

  @NonNull
  public final EditTextWithDel etVerifyCode;

  @NonNull
  public final MyTextView tvSendCode;

  @NonNull
  public final TextView tvSubmit;

  private ActivityResetPwdBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbPassword,
      @NonNull CheckBox cbPasswordAgain, @NonNull EditTextWithDel etMobile,
      @NonNull EditTextWithDel etPassword, @NonNull EditTextWithDel etPasswordAgain,
      @NonNull EditTextWithDel etVerifyCode, @NonNull MyTextView tvSendCode,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.cbPassword = cbPassword;
    this.cbPasswordAgain = cbPasswordAgain;
    this.etMobile = etMobile;
    this.etPassword = etPassword;
    this.etPasswordAgain = etPasswordAgain;
    this.etVerifyCode = etVerifyCode;
    this.tvSendCode = tvSendCode;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate the layout for this binding from the given {@code layoutInflater} without a parent.
   * @param layoutInflater the {@code LayoutInflater} from which {@code inflate} needs to be called.
   * @return An instance of ActivityResetPwdBinding for the inflated layout.
   */
  public static ActivityResetPwdBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate the layout for this binding from the given {@code layoutInflater}.
   * @param layoutInflater the {@code LayoutInflater} from which {@code inflate} needs to be called.
   * @param parent an optional parent {@code ViewGroup} used only for extracting the {@code LayoutParams} for the inflated layout.
   * If {@code parent} is not null and {@code attachToParent} is {@code false}, {@code parent} will not be modified.
   * @param attachToParent whether each inflated layout should be attached to the {@code parent} ViewGroup.
   * @return An instance of ActivityResetPwdBinding for the inflated layout.
   */
  public static ActivityResetPwdBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so inflate returns the inflated root rather than parent. The parent
    // only supplies LayoutParams.
    View root = layoutInflater.inflate(R.layout.activity_reset_pwd, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind the {@code rootView} into an instance of ActivityResetPwdBinding.
   * @param rootView the root {@code View} for the layout being bound.
   * @return An instance of ActivityResetPwdBinding bound to {@code rootView}.
   */
  public static ActivityResetPwdBinding bind(View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The first null lookup leaves this block with id still set to that view's id. The error
    // therefore names the first missing view in this order.
    missingId: {
      id = R.id.cb_password;
      // findViewById also matches rootView itself. The view's class in the layout must fit the
      // declared type, or the assignment throws ClassCastException.
      CheckBox cbPassword = rootView.findViewById(id);
      if (cbPassword == null) {
        break missingId;
      }

      id = R.id.cb_password_again;
      CheckBox cbPasswordAgain = rootView.findViewById(id);
      if (cbPasswordAgain == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      EditTextWithDel etMobile = rootView.findViewById(id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditTextWithDel etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_password_again;
      EditTextWithDel etPasswordAgain = rootView.findViewById(id);
      if (etPasswordAgain == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      EditTextWithDel etVerifyCode = rootView.findViewById(id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      MyTextView tvSendCode = rootView.findViewById(id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityResetPwdBinding((LinearLayout) rootView, cbPassword, cbPasswordAgain,
          etMobile, etPassword, etPasswordAgain, etVerifyCode, tvSendCode, tvSubmit);
    }
    // Gives the id in its "package:type/name" form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
