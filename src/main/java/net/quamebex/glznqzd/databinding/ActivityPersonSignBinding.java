/*
 * Binds the person sign layout: a LinearLayout root with an EditTextWithDel and a confirm text
 * view. The inflate methods create the view tree and pass its root to bind, which finds both
 * children before constructing the instance. If either child is absent, bind throws instead of
 * returning a partial binding.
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

public final class ActivityPersonSignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextWithDel etSign;

  @NonNull
  public final TextView tvConfirm;

  private ActivityPersonSignBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextWithDel etSign, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.etSign = etSign;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed, inflate returns the layout root for bind, and any attaching is done
    // afterwards. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_person_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonSignBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run et_sign first, then tv_confirm, so if both are missing, et_sign is the one
    // reported.
    missingId: {
      id = R.id.et_sign;
      EditTextWithDel etSign = rootView.findViewById(id);
      if (etSign == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ActivityPersonSignBinding((LinearLayout) rootView, etSign, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
