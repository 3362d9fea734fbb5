/*
 * Binds the layout_happy_top_service_item layout, whose root is a ConstraintLayout. bind looks up
 * the icon, the status image and the name text by id, and it reuses the root itself as llItem, so
 * the binding exposes the root under two fields. A missing id stops the lookups with an exception
 * that names it; otherwise the result holds the three child views and the root.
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

public final class LayoutHappyTopServiceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivStatus;

  /**
   * Same object that getRoot returns; bind does not look it up by id.
   */
  @NonNull
  public final ConstraintLayout llItem;

  @NonNull
  public final TextView tvName;

  private LayoutHappyTopServiceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull ImageView ivStatus, @NonNull ConstraintLayout llItem,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivStatus = ivStatus;
    this.llItem = llItem;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHappyTopServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHappyTopServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; parent may be null only if attachToParent is false.
    View root = inflater.inflate(R.layout.layout_happy_top_service_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHappyTopServiceItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that contains iv_icon and iv_status but is not a
      // ConstraintLayout throws ClassCastException here, before tv_name is checked.
      ConstraintLayout llItem = (ConstraintLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // rootView is cast again for the root field, and both casts yield the same object.
      return new LayoutHappyTopServiceItemBinding((ConstraintLayout) rootView, ivIcon, ivStatus,
          llItem, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
