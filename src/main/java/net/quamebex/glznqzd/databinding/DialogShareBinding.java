/*
 * Holds the dialog_share layout's root LinearLayout together with the two TextViews found by the
 * tv_pyq and tv_wechat ids. inflate creates the view tree, and bind checks both ids before
 * building the holder. If either is absent, bind throws a NullPointerException with the resource
 * name of the first one missing.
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

import net.quamebex.glznqzd.R;

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPyq;

  @NonNull
  public final TextView tvWechat;

  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPyq,
      @NonNull TextView tvWechat) {
    this.rootView = rootView;
    this.tvPyq = tvPyq;
    this.tvWechat = tvWechat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters; the root joins the parent solely through
    // the addView call below, when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tv_pyq;
      TextView tvPyq = rootView.findViewById(id);
      if (tvPyq == null) {
        break missingId;
      }

      // This lookup is reached only when tv_pyq was found, so a failure here always reports
      // tv_wechat.
      id = R.id.tv_wechat;
      TextView tvWechat = rootView.findViewById(id);
      if (tvWechat == null) {
        break missingId;
      }

      return new DialogShareBinding((LinearLayout) rootView, tvPyq, tvWechat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
