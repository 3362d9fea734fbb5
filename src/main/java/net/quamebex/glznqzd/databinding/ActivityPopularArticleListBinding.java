/*
 * Binds the popular article list layout: a ConstraintLayout root holding one DRecycleView. The
 * inflate methods create the view tree and pass its root to bind. bind finds the list by id and
 * only then constructs the instance, so the list field is set whenever an instance exists.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.recycleview.DRecycleView;
import net.quamebex.glznqzd.R;

/**
 * 通俗读物列表页
 */
public final class ActivityPopularArticleListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DRecycleView rvPopularArticleList;

  private ActivityPopularArticleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull DRecycleView rvPopularArticleList) {
    this.rootView = rootView;
    this.rvPopularArticleList = rvPopularArticleList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPopularArticleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPopularArticleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root, which bind needs. A supplied parent still
    // decides the root's layout params. Setting attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_popular_article_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPopularArticleListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rv_popular_article_list;
      // The found view is cast to DRecycleView on assignment, so a view of another class under
      // this id throws ClassCastException rather than reaching the missing-view message.
      DRecycleView rvPopularArticleList = rootView.findViewById(id);
      if (rvPopularArticleList == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ActivityPopularArticleListBinding((ConstraintLayout) rootView, rvPopularArticleList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
