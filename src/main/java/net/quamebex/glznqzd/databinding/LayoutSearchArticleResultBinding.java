/*
 * Wraps the search article result layout: a LinearLayout root holding a CardView, an image, a
 * bottom LinearLayout and three text views. inflate creates the tree and calls bind, which looks
 * up six children by id and exposes the root itself as llSearchArticleItem. A missing child makes
 * bind throw with that view's name; otherwise every field is set.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutSearchArticleResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvSearchArticle;

  @NonNull
  public final ImageView ivSearchArticle;

  @NonNull
  public final LinearLayout llBottomSearchArticle;

  @NonNull
  public final LinearLayout llSearchArticleItem;

  @NonNull
  public final TextView tvBestVisitHotNum;

  @NonNull
  public final TextView tvBestVisitTitle;

  @NonNull
  public final TextView tvSearchArticleDistance;

  private LayoutSearchArticleResultBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvSearchArticle, @NonNull ImageView ivSearchArticle,
      @NonNull LinearLayout llBottomSearchArticle, @NonNull LinearLayout llSearchArticleItem,
      @NonNull TextView tvBestVisitHotNum, @NonNull TextView tvBestVisitTitle,
      @NonNull TextView tvSearchArticleDistance) {
    this.rootView = rootView;
    this.cvSearchArticle = cvSearchArticle;
    this.ivSearchArticle = ivSearchArticle;
    this.llBottomSearchArticle = llBottomSearchArticle;
    this.llSearchArticleItem = llSearchArticleItem;
    this.tvBestVisitHotNum = tvBestVisitHotNum;
    this.tvBestVisitTitle = tvBestVisitTitle;
    this.tvSearchArticleDistance = tvSearchArticleDistance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchArticleResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchArticleResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only through the explicit addView below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_search_article_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchArticleResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Here the CardView is a child looked up by id, not the root, so it can be missing like any
      // other view.
      id = R.id.cv_search_article;
      CardView cvSearchArticle = rootView.findViewById(id);
      if (cvSearchArticle == null) {
        break missingId;
      }

      id = R.id.iv_search_article;
      ImageView ivSearchArticle = rootView.findViewById(id);
      if (ivSearchArticle == null) {
        break missingId;
      }

      id = R.id.ll_bottom_search_article;
      LinearLayout llBottomSearchArticle = rootView.findViewById(id);
      if (llBottomSearchArticle == null) {
        break missingId;
      }

      // The root doubles as llSearchArticleItem without a lookup; a root that is not a
      // LinearLayout throws ClassCastException here, after the first three children were found.
      LinearLayout llSearchArticleItem = (LinearLayout) rootView;

      id = R.id.tv_best_visit_hot_num;
      TextView tvBestVisitHotNum = rootView.findViewById(id);
      if (tvBestVisitHotNum == null) {
        break missingId;
      }

      id = R.id.tv_best_visit_title;
      TextView tvBestVisitTitle = rootView.findViewById(id);
      if (tvBestVisitTitle == null) {
        break missingId;
      }

      id = R.id.tv_search_article_distance;
      TextView tvSearchArticleDistance = rootView.findViewById(id);
      if (tvSearchArticleDistance == null) {
        break missingId;
      }

      // All six lookups succeeded; the root and llSearchArticleItem fields refer to the same
      // LinearLayout.
      return new LayoutSearchArticleResultBinding((LinearLayout) rootView, cvSearchArticle,
          ivSearchArticle, llBottomSearchArticle, llSearchArticleItem, tvBestVisitHotNum,
          tvBestVisitTitle, tvSearchArticleDistance);
    }
    // id still holds the id of the lookup that broke out, which getResourceName turns into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
