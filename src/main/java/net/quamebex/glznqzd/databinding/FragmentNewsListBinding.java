/*
 * Wraps the news list layout so callers reach its progress bar and list through typed fields
 * instead of repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind resolves each required child once and fails fast when one is absent. The resulting
 * object only holds references to views in that tree.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.recycleview.DRecycleView;
import net.quamebex.glznqzd.R;

public final class FragmentNewsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar myProgress;

  @NonNull
  public final DRecycleView rvNews;

  private FragmentNewsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar myProgress, @NonNull DRecycleView rvNews) {
    this.rootView = rootView;
    this.myProgress = myProgress;
    this.rvNews = rvNews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false, so the parent only supplies layout parameters, then adds
   * the root by hand when asked. A true attachToParent therefore needs a non-null parent.
   */
  @NonNull
  public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Children are checked in field order, so if both are absent the exception names my_progress,
    // not rv_news.
    missingId: {
      id = R.Id.my_progress;
      ProgressBar myProgress = rootView.findViewById(id);
      if (myProgress == null) {
        break missingId;
      }

      id = R.Id.rv_news;
      DRecycleView rvNews = rootView.findViewById(id);
      if (rvNews == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the given root is not a ConstraintLayout, even
      // when both children were found.
      return new FragmentNewsListBinding((ConstraintLayout) rootView, myProgress, rvNews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
