/*
 * Wraps the scenic item layout, a LinearLayout root with three image views and two text views.
 * inflate builds the tree and passes its root to bind. bind looks up the children in a fixed order
 * and also exposes the root itself as llItem. A missing child stops bind with an exception naming
 * it; otherwise every field of the returned binding is set.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutScenicItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArticleType;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  private LayoutScenicItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArticleType, @NonNull ImageView ivCover, @NonNull ImageView ivType,
      @NonNull LinearLayout llItem, @NonNull TextView tvName, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.ivArticleType = ivArticleType;
    this.ivCover = ivCover;
    this.ivType = ivType;
    this.llItem = llItem;
    this.tvName = tvName;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScenicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScenicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the root is added through
    // parent.addView after inflation.
    View root = inflater.inflate(R.layout.layout_scenic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScenicItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_article_type;
      ImageView ivArticleType = rootView.findViewById(id);
      if (ivArticleType == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = rootView.findViewById(id);
      if (ivType == null) {
        break missingId;
      }

      // llItem is the root itself, not a child. This cast sits between the lookups, so a root that
      // is not a LinearLayout throws ClassCastException only after the three image views were
      // found, and before tv_name is checked.
      LinearLayout llItem = (LinearLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      // All five child lookups succeeded; the root and llItem fields hold the same LinearLayout.
      return new LayoutScenicItemBinding((LinearLayout) rootView, ivArticleType, ivCover, ivType,
          llItem, tvName, tvNum);
    }
    // id holds the last value assigned before the break, so if tv_num is absent the message names
    // tv_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
