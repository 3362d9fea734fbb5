/*
 * Binds the layout_my_refresh_header layout, whose only bound view is its LinearLayout root, which
 * is exposed both through getRoot and as llHead. Because there are no child lookups, the only ways
 * bind can fail are a null root or a root that is not a LinearLayout.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutMyRefreshHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llHead;

  private LayoutMyRefreshHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llHead) {
    this.rootView = rootView;
    this.llHead = llHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is only attached to parent when attachToParent is true, and it is still returned
    // through bind.
    View root = inflater.inflate(R.layout.layout_my_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyRefreshHeaderBinding bind(@NonNull View rootView) {
    // This layout has no children to look up, so this explicit check is what turns a null argument
    // into a NullPointerException that names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // llHead and rootView end up as the same object.
    LinearLayout llHead = (LinearLayout) rootView;

    return new LayoutMyRefreshHeaderBinding((LinearLayout) rootView, llHead);
  }
}
