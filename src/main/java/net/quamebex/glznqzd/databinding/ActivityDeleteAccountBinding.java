/*
 * Binds the activity_delete_account layout: inflate builds it, bind looks up the EditTextWithDel
 * etVerifyCode and the text views tvConfirm, tvMobile and tvSendCode under the LinearLayout root,
 * and the private constructor stores them. A lookup that returns null stops bind with a
 * NullPointerException naming that id, so callers never get a binding with empty fields.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.text.EditTextWithDel;
import net.quamebex.glznqzd.R;

public final class ActivityDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextWithDel etVerifyCode;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvSendCode;

  private ActivityDeleteAccountBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextWithDel etVerifyCode, @NonNull TextView tvConfirm,
      @NonNull TextView tvMobile, @NonNull TextView tvSendCode) {
    this.rootView = rootView;
    this.etVerifyCode = etVerifyCode;
    this.tvConfirm = tvConfirm;
    this.tvMobile = tvMobile;
    this.tvSendCode = tvSendCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the optional addView below keeps the returned root as
    // the layout's own LinearLayout, which bind then casts.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it identifies exactly the first absent
    // view; for instance, with only tv_mobile absent, et_verify_code and tv_confirm pass and the
    // message names tv_mobile.
    missingId: {
      id = R.id.et_verify_code;
      EditTextWithDel etVerifyCode = rootView.findViewById(id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      TextView tvMobile = rootView.findViewById(id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = rootView.findViewById(id);
      if (tvSendCode == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a layout with another top-level type fails with
      // ClassCastException only after all four lookups have passed.
      return new ActivityDeleteAccountBinding((LinearLayout) rootView, etVerifyCode, tvConfirm,
          tvMobile, tvSendCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
