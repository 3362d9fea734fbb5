/*
 * Binds the layout_home_middle_entrance layout: a ConstraintLayout root with one required
 * ImageView, iv_home_middle_entrance. inflate and bind form one path: inflate creates the views,
 * and bind checks that the image exists before it returns a binding holding the root and that
 * image.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutHomeMiddleEntranceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHomeMiddleEntrance;

  private LayoutHomeMiddleEntranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHomeMiddleEntrance) {
    this.rootView = rootView;
    this.ivHomeMiddleEntrance = ivHomeMiddleEntrance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeMiddleEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeMiddleEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_home_middle_entrance, parent, false);
    // Attaching is skipped when attachToParent is false, leaving the caller to add getRoot to a
    // container; a null parent is valid only in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeMiddleEntranceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_home_middle_entrance;
      ImageView ivHomeMiddleEntrance = rootView.findViewById(id);
      if (ivHomeMiddleEntrance == null) {
        break missingId;
      }

      // Cast after the lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when the image is present.
      return new LayoutHomeMiddleEntranceBinding((ConstraintLayout) rootView, ivHomeMiddleEntrance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
