/*
 * Holds direct references to the views of the home news item layout so callers can reach them
 * without searching the tree again. Both inflate overloads build the view tree and hand its root
 * to bind. bind looks up each required child by id and either returns a filled binding or throws,
 * naming the first child it could not find. Every field is final and set once in the private
 * constructor, so a binding keeps pointing at the tree it was bound to.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutHomeNewsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind casts the root view itself into this field, so clLay and getRoot()
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout clLay;

  @NonNull
  public final CardView cvHomeNews;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final TextView tvGiveLike;

  @NonNull
  public final TextView tvKnowTime;

  @NonNull
  public final TextView tvKnowTitle;

  private LayoutHomeNewsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLay, @NonNull CardView cvHomeNews, @NonNull ImageView ivLeft,
      @NonNull TextView tvGiveLike, @NonNull TextView tvKnowTime, @NonNull TextView tvKnowTitle) {
    this.rootView = rootView;
    this.clLay = clLay;
    this.cvHomeNews = cvHomeNews;
    this.ivLeft = ivLeft;
    this.tvGiveLike = tvGiveLike;
    this.tvKnowTime = tvKnowTime;
    this.tvKnowTitle = tvKnowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container LayoutParams and is not attached; the caller
    // places it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout root rather than the
    // parent. The parent still supplies matching LayoutParams, and attaching is done explicitly
    // below.
    View root = inflater.inflate(R.layout.layout_home_news_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeNewsItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // The layout's top element must be a ConstraintLayout. Any other type fails here with
      // ClassCastException, before any child lookup runs.
      ConstraintLayout clLay = (ConstraintLayout) rootView;

      // Lookups run in a fixed order and stop at the first null. If both iv_left and tv_know_time
      // were absent, only iv_left would be reported.
      id = R.id.cv_home_news;
      CardView cvHomeNews = rootView.findViewById(id);
      if (cvHomeNews == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.tv_give_like;
      TextView tvGiveLike = rootView.findViewById(id);
      if (tvGiveLike == null) {
        break missingId;
      }

      id = R.id.tv_know_time;
      TextView tvKnowTime = rootView.findViewById(id);
      if (tvKnowTime == null) {
        break missingId;
      }

      id = R.id.tv_know_title;
      TextView tvKnowTitle = rootView.findViewById(id);
      if (tvKnowTitle == null) {
        break missingId;
      }

      return new LayoutHomeNewsItemBinding((ConstraintLayout) rootView, clLay, cvHomeNews, ivLeft,
          tvGiveLike, tvKnowTime, tvKnowTitle);
    }
    // This is reached only through a break, with id still holding the failed lookup.
    // getResourceName turns it into a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
