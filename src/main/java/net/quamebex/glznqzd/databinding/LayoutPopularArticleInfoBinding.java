/*
 * Wraps the popular article info layout so callers reach its image, title, read count and time
 * views through typed fields. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up each child by id in a fixed order and either returns a binding holding all
 * four views or throws, so a binding never carries a null view field.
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

public final class LayoutPopularArticleInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPopularArticleInfoAdapter;

  @NonNull
  public final TextView tvPopularArticleInfoAdapterTitle;

  @NonNull
  public final TextView tvPopularArticleInfoReadNum;

  @NonNull
  public final TextView tvPopularArticleInfoTime;

  private LayoutPopularArticleInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPopularArticleInfoAdapter,
      @NonNull TextView tvPopularArticleInfoAdapterTitle,
      @NonNull TextView tvPopularArticleInfoReadNum, @NonNull TextView tvPopularArticleInfoTime) {
    this.rootView = rootView;
    this.ivPopularArticleInfoAdapter = ivPopularArticleInfoAdapter;
    this.tvPopularArticleInfoAdapterTitle = tvPopularArticleInfoAdapterTitle;
    this.tvPopularArticleInfoReadNum = tvPopularArticleInfoReadNum;
    this.tvPopularArticleInfoTime = tvPopularArticleInfoTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopularArticleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout attributes are not applied and the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopularArticleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent while this method decides on attaching; when attachToParent is true, parent must
    // be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_popular_article_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopularArticleInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The id of each view is stored before its search, so a break leaves behind the id that
    // failed. findViewById searches rootView and all of its descendants.
    missingId: {
      id = R.id.iv_popular_article_info_adapter;
      ImageView ivPopularArticleInfoAdapter = rootView.findViewById(id);
      if (ivPopularArticleInfoAdapter == null) {
        break missingId;
      }

      id = R.id.tv_popular_article_info_adapter_title;
      TextView tvPopularArticleInfoAdapterTitle = rootView.findViewById(id);
      if (tvPopularArticleInfoAdapterTitle == null) {
        break missingId;
      }

      id = R.id.tv_popular_article_info_read_num;
      TextView tvPopularArticleInfoReadNum = rootView.findViewById(id);
      if (tvPopularArticleInfoReadNum == null) {
        break missingId;
      }

      id = R.id.tv_popular_article_info_time;
      TextView tvPopularArticleInfoTime = rootView.findViewById(id);
      if (tvPopularArticleInfoTime == null) {
        break missingId;
      }

      // Reached only once all four lookups succeed; the cast throws ClassCastException if the
      // bound root is not a ConstraintLayout.
      return new LayoutPopularArticleInfoBinding((ConstraintLayout) rootView,
          ivPopularArticleInfoAdapter, tvPopularArticleInfoAdapterTitle,
          tvPopularArticleInfoReadNum, tvPopularArticleInfoTime);
    }
    // getResourceName turns the integer id into its full resource name, so the message names the
    // view, e.g. a package:id/tv_popular_article_info_time form rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
