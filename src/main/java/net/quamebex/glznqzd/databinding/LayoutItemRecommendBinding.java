/*
 * Binds the recommend item layout, a LinearLayout root with a top image, a distance text and an
 * area name text. inflate builds the tree and bind resolves the three children by id into final
 * fields. It throws on the first missing one, so a returned binding has all three views.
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

public final class LayoutItemRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRecommendAreaTop;

  @NonNull
  public final TextView tvLikeAreaDistance;

  @NonNull
  public final TextView tvRecommendAreaName;

  private LayoutItemRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRecommendAreaTop, @NonNull TextView tvLikeAreaDistance,
      @NonNull TextView tvRecommendAreaName) {
    this.rootView = rootView;
    this.ivRecommendAreaTop = ivRecommendAreaTop;
    this.tvLikeAreaDistance = tvLikeAreaDistance;
    this.tvRecommendAreaName = tvRecommendAreaName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to parent only when attachToParent is true. In
    // that case parent must not be null.
    View root = inflater.inflate(R.layout.layout_item_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemRecommendBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // The lookup order is image, distance text, name text, and it determines which id is
      // reported when more than one is absent.
      id = R.id.iv_recommend_area_top;
      ImageView ivRecommendAreaTop = rootView.findViewById(id);
      if (ivRecommendAreaTop == null) {
        break missingId;
      }

      id = R.id.tv_like_area_distance;
      TextView tvLikeAreaDistance = rootView.findViewById(id);
      if (tvLikeAreaDistance == null) {
        break missingId;
      }

      id = R.id.tv_recommend_area_name;
      TextView tvRecommendAreaName = rootView.findViewById(id);
      if (tvRecommendAreaName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. getRoot hands back that same instance, and the
      // three fields point into its subtree.
      return new LayoutItemRecommendBinding((LinearLayout) rootView, ivRecommendAreaTop,
          tvLikeAreaDistance, tvRecommendAreaName);
    }
    // This is reached only through a break from the labelled block, with id naming the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
