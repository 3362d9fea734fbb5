/*
 * Wraps the popular article list layout, exposing three image views and three text views as typed
 * fields. The inflate overloads create the view tree and pass its root to bind. bind checks six
 * ids in declaration order and stops at the first one it cannot find. On success it returns a
 * binding whose fields are all non-null; on failure it throws, naming the missing view.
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

public final class LayoutPopularArticleListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGulouText;

  @NonNull
  public final ImageView ivPopularArticleAdapter;

  @NonNull
  public final ImageView ivRightTop;

  @NonNull
  public final TextView tvPopularArticleAdapterTitle;

  @NonNull
  public final TextView tvPopularArticleReadNum;

  @NonNull
  public final TextView tvPopularArticleTime;

  private LayoutPopularArticleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivGulouText, @NonNull ImageView ivPopularArticleAdapter,
      @NonNull ImageView ivRightTop, @NonNull TextView tvPopularArticleAdapterTitle,
      @NonNull TextView tvPopularArticleReadNum, @NonNull TextView tvPopularArticleTime) {
    this.rootView = rootView;
    this.ivGulouText = ivGulouText;
    this.ivPopularArticleAdapter = ivPopularArticleAdapter;
    this.ivRightTop = ivRightTop;
    this.tvPopularArticleAdapterTitle = tvPopularArticleAdapterTitle;
    this.tvPopularArticleReadNum = tvPopularArticleReadNum;
    this.tvPopularArticleTime = tvPopularArticleTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopularArticleListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root stands alone until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopularArticleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can supply matching layout params; attaching is
    // done below through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_popular_article_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopularArticleListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in a fixed order: iv_gulou_text, iv_popular_article_adapter, iv_right_top, then
    // the three text views. If, say, iv_right_top is absent, id still holds that value when the
    // break leaves the block, and the two earlier finds are discarded.
    missingId: {
      id = R.id.iv_gulou_text;
      ImageView ivGulouText = rootView.findViewById(id);
      if (ivGulouText == null) {
        break missingId;
      }

      id = R.id.iv_popular_article_adapter;
      ImageView ivPopularArticleAdapter = rootView.findViewById(id);
      if (ivPopularArticleAdapter == null) {
        break missingId;
      }

      id = R.id.iv_right_top;
      ImageView ivRightTop = rootView.findViewById(id);
      if (ivRightTop == null) {
        break missingId;
      }

      id = R.id.tv_popular_article_adapter_title;
      TextView tvPopularArticleAdapterTitle = rootView.findViewById(id);
      if (tvPopularArticleAdapterTitle == null) {
        break missingId;
      }

      id = R.id.tv_popular_article_read_num;
      TextView tvPopularArticleReadNum = rootView.findViewById(id);
      if (tvPopularArticleReadNum == null) {
        break missingId;
      }

      id = R.id.tv_popular_article_time;
      TextView tvPopularArticleTime = rootView.findViewById(id);
      if (tvPopularArticleTime == null) {
        break missingId;
      }

      // Only reached when all six lookups returned a view; the root cast fails with
      // ClassCastException if the layout's root is another type.
      return new LayoutPopularArticleListBinding((ConstraintLayout) rootView, ivGulouText,
          ivPopularArticleAdapter, ivRightTop, tvPopularArticleAdapterTitle,
          tvPopularArticleReadNum, tvPopularArticleTime);
    }
    // Converts the failing id to its resource name for the exception text; the exception is a
    // NullPointerException, so callers catching that type will also catch a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
