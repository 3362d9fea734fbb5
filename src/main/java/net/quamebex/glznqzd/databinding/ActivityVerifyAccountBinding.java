package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

/**
 * A view binding class for the layout file {@code activity_verify_account.xml}. This class
 * provides direct access to the views that have IDs and it caches their references for fast
 * future access. It also contains methods to inflate the layout.
 */
public final class ActivityVerifyAccountBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A reference to the view with id {@code R.id.cb_agree}.
   */
  @NonNull
  public final CheckBox cbAgree;

  /**
   * A reference to the view with id {@code R.id.tv_confirm}.
   */
  @NonNull
  public final TextView tvConfirm;

  /**
   * A reference to the view with id {@code R.id.tv_content}.
   */
  @NonNull
  public final TextView tvContent;

  /**
   * A reference to the view with id {@code R.id.tv_xieyi}.
   */
  @NonNull
  public final TextView tvXieyi;

  /**
   * Reached only from bind, after all four views have been found, so none of these fields is null.
   */
  private ActivityVerifyAccountBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbAgree,
      @NonNull TextView tvConfirm, @NonNull TextView tvContent, @NonNull TextView tvXieyi) {
    this.rootView = rootView;
    this.cbAgree = cbAgree;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvXieyi = tvXieyi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Attaching is left to the step below so bind
    // sees the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_verify_account, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyAccountBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up, so a break reports exactly the view that was
    // missing.
    int id;
    // The search stops at the first missing view. For example, if cb_agree is absent, the later
    // IDs are never looked up.
    missingId: {
      id = R.id.cb_agree;
      CheckBox cbAgree = rootView.findViewById(id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_xieyi;
      TextView tvXieyi = rootView.findViewById(id);
      if (tvXieyi == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ActivityVerifyAccountBinding((LinearLayout) rootView, cbAgree, tvConfirm,
          tvContent, tvXieyi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
