/*
 * Wraps the recommend area item layout, a CardView root holding an image and two text views.
 * inflate builds the tree and calls bind, which treats the root itself as the card and looks up
 * the three children in order. Any missing child ends bind with an exception naming it, so a
 * returned binding has every field set.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutRecommendAreaItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvItem;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  private LayoutRecommendAreaItemBinding(@NonNull CardView rootView, @NonNull CardView cvItem,
      @NonNull ImageView ivContent, @NonNull TextView tvName, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.cvItem = cvItem;
    this.ivContent = ivContent;
    this.tvName = tvName;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecommendAreaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecommendAreaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately through addView, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_recommend_area_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecommendAreaItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // cvItem is the root view itself, so getRoot() and cvItem return the same object; it needs
      // no lookup, cannot be missing, and sets no id. The cast fails before any lookup if the root
      // is not a CardView.
      CardView cvItem = (CardView) rootView;

      id = R.id.iv_content;
      ImageView ivContent = rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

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

      // All three lookups succeeded here; rootView is cast a second time for the root field, which
      // refers to the same object as cvItem.
      return new LayoutRecommendAreaItemBinding((CardView) rootView, cvItem, ivContent, tvName,
          tvNum);
    }
    // Resolves the id left by the failed lookup into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
