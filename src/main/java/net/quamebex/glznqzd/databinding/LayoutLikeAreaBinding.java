/*
 * Binds the layout_like_area layout, which has a ConstraintLayout root, to one image view and two
 * text views. The inflate overloads inflate the layout and hand the root to bind. bind looks up
 * the children in a fixed order and stops at the first one that is missing, and that child's
 * resource name is used in the thrown exception. The root view is cast to ConstraintLayout, so
 * passing any other type of root fails with a ClassCastException before any child is looked up.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutLikeAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLikeAreaTop;

  @NonNull
  public final TextView tvLikeAreaDistance;

  @NonNull
  public final TextView tvLikeAreaName;

  private LayoutLikeAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLikeAreaTop, @NonNull TextView tvLikeAreaDistance,
      @NonNull TextView tvLikeAreaName) {
    this.rootView = rootView;
    this.ivLikeAreaTop = ivLikeAreaTop;
    this.tvLikeAreaDistance = tvLikeAreaDistance;
    this.tvLikeAreaName = tvLikeAreaName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLikeAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLikeAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below, so that one code path serves both an attached and a
    // detached root.
    View root = inflater.inflate(R.layout.layout_like_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLikeAreaBinding bind(@NonNull View rootView) {
    // Lookups run image, then distance, then name. If both text views are missing, only
    // tv_like_area_distance is reported, because that check comes first and the break skips the
    // rest.
    int id;
    missingId: {
      id = R.id.iv_like_area_top;
      ImageView ivLikeAreaTop = (ImageView) rootView.findViewById(id);
      if (ivLikeAreaTop == null) {
        break missingId;
      }

      id = R.id.tv_like_area_distance;
      TextView tvLikeAreaDistance = (TextView) rootView.findViewById(id);
      if (tvLikeAreaDistance == null) {
        break missingId;
      }

      id = R.id.tv_like_area_name;
      TextView tvLikeAreaName = (TextView) rootView.findViewById(id);
      if (tvLikeAreaName == null) {
        break missingId;
      }

      return new LayoutLikeAreaBinding((ConstraintLayout) rootView, ivLikeAreaTop,
          tvLikeAreaDistance, tvLikeAreaName);
    }
    // getResourceName turns the int ID into its full resource name, so the message shows a
    // readable ID and not a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
