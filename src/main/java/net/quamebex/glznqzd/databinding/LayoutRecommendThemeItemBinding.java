/*
 * Wraps the recommend theme item layout, a CardView root with a single image view. inflate creates
 * the tree and calls bind, which exposes the root as both getRoot() and cvItem and requires one
 * child, iv_content.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutRecommendThemeItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvItem;

  @NonNull
  public final ImageView ivContent;

  private LayoutRecommendThemeItemBinding(@NonNull CardView rootView, @NonNull CardView cvItem,
      @NonNull ImageView ivContent) {
    this.rootView = rootView;
    this.cvItem = cvItem;
    this.ivContent = ivContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecommendThemeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecommendThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_recommend_theme_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecommendThemeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // cvItem is the root itself and needs no lookup; the cast throws ClassCastException straight
      // away if the root is of another type.
      CardView cvItem = (CardView) rootView;

      id = R.id.iv_content;
      ImageView ivContent = rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

      // Reached only when iv_content was found; the root and cvItem fields point to the same
      // CardView.
      return new LayoutRecommendThemeItemBinding((CardView) rootView, cvItem, ivContent);
    }
    // id can only hold iv_content here, since that is the single lookup that can break out of the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
