/*
 * Binds the activity_login layout: a FrameLayout root and fifteen required children. They are a
 * UserVideoView, two CheckBoxes, three EditTextWithDel fields, an ImageView, two LinearLayouts and
 * six TextViews. The inflate overloads create the tree and pass it to bind, which resolves each
 * child in a fixed order and throws at the first one absent. Only after all fifteen are found does
 * bind call the private constructor. The fields are public and final, so callers read them
 * directly and none can be swapped after binding.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.UserVideoView;
import net.melvono.base.myview.text.EditTextWithDel;
import net.quamebex.glznqzd.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UserVideoView bgVideo;

  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final CheckBox cbPassword;

  @NonNull
  public final EditTextWithDel etMobile;

  @NonNull
  public final EditTextWithDel etPassword;

  @NonNull
  public final EditTextWithDel etVerifyCode;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llVerifyCode;

  @NonNull
  public final TextView tvForgetPwd;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTransform;

  @NonNull
  public final TextView tvXieyi;

  /**
   * Private so that instances come only from bind, which has already checked all fifteen views for
   * null. The argument order matches the field order.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull UserVideoView bgVideo,
      @NonNull CheckBox cbAgree, @NonNull CheckBox cbPassword, @NonNull EditTextWithDel etMobile,
      @NonNull EditTextWithDel etPassword, @NonNull EditTextWithDel etVerifyCode,
      @NonNull ImageView ivBack, @NonNull LinearLayout llPassword,
      @NonNull LinearLayout llVerifyCode, @NonNull TextView tvForgetPwd, @NonNull TextView tvLogin,
      @NonNull TextView tvSendCode, @NonNull TextView tvTitle, @NonNull TextView tvTransform,
      @NonNull TextView tvXieyi) {
    this.rootView = rootView;
    this.bgVideo = bgVideo;
    this.cbAgree = cbAgree;
    this.cbPassword = cbPassword;
    this.etMobile = etMobile;
    this.etPassword = etPassword;
    this.etVerifyCode = etVerifyCode;
    this.ivBack = ivBack;
    this.llPassword = llPassword;
    this.llVerifyCode = llVerifyCode;
    this.tvForgetPwd = tvForgetPwd;
    this.tvLogin = tvLogin;
    this.tvSendCode = tvSendCode;
    this.tvTitle = tvTitle;
    this.tvTransform = tvTransform;
    this.tvXieyi = tvXieyi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML are ignored, since there is no
    // container to build layout params from. The root also stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attachToParent false gives the root layout params for
    // that parent while leaving it unattached. The flag is then applied by addView, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run from bg_video through tv_xieyi. If, say, cb_password and tv_login are both
      // missing, the block exits at cb_password, the third check, and the later views are never
      // looked up.
      id = R.id.bg_video;
      UserVideoView bgVideo = rootView.findViewById(id);
      if (bgVideo == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      CheckBox cbAgree = rootView.findViewById(id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.cb_password;
      CheckBox cbPassword = rootView.findViewById(id);
      if (cbPassword == null) {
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

      id = R.id.et_verify_code;
      EditTextWithDel etVerifyCode = rootView.findViewById(id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = rootView.findViewById(id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.ll_verify_code;
      LinearLayout llVerifyCode = rootView.findViewById(id);
      if (llVerifyCode == null) {
        break missingId;
      }

      id = R.id.tv_forget_pwd;
      TextView tvForgetPwd = rootView.findViewById(id);
      if (tvForgetPwd == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = rootView.findViewById(id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_transform;
      TextView tvTransform = rootView.findViewById(id);
      if (tvTransform == null) {
        break missingId;
      }

      id = R.id.tv_xieyi;
      TextView tvXieyi = rootView.findViewById(id);
      if (tvXieyi == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The root must itself be a
      // FrameLayout, or the cast throws ClassCastException.
      return new ActivityLoginBinding((FrameLayout) rootView, bgVideo, cbAgree, cbPassword,
          etMobile, etPassword, etVerifyCode, ivBack, llPassword, llVerifyCode, tvForgetPwd,
          tvLogin, tvSendCode, tvTitle, tvTransform, tvXieyi);
    }
    // id still holds the constant from the failed lookup, so the message names that view. For
    // example, the resource name ends in id/et_verify_code when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
