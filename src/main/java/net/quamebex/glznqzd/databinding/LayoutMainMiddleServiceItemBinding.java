/*
 * Binds the layout_main_middle_service_item layout to its icon image view. The LinearLayout root
 * is also exposed as llItem. The inflate overloads inflate the layout and then call bind, which
 * needs iv_icon to be present and throws if it is absent.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutMainMiddleServiceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The icon is the only view in this layout that bind has to look up by ID.
   */
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llItem;

  private LayoutMainMiddleServiceItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llItem) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llItem = llItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainMiddleServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainMiddleServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation; the separate addView below handles attaching, so
    // that the layout params for the root still come from the parent.
    View root = inflater.inflate(R.layout.layout_main_middle_service_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainMiddleServiceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // llItem is the root cast again, so rootView and llItem always point to the same
      // LinearLayout.
      LinearLayout llItem = (LinearLayout) rootView;

      return new LayoutMainMiddleServiceItemBinding((LinearLayout) rootView, ivIcon, llItem);
    }
    // Once the block is left early, id can only be R.id.iv_icon, because that is the only lookup
    // that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
