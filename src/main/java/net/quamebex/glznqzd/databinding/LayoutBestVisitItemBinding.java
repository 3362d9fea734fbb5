/*
 * Lets callers reach the card, image, bottom row and three text views of layout_best_visit_item
 * through typed fields instead of repeated lookups. Both inflate overloads inflate the layout and
 * pass its root to bind. bind finds each required child by id in a fixed order and throws on the
 * first one it cannot find. The private constructor only stores what bind collected, so every
 * instance comes from a fully checked tree. The root must be a LinearLayout.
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

public final class LayoutBestVisitItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvBestVisit;

  @NonNull
  public final ImageView ivBestVisit;

  /**
   * Not a child: this is the root view itself, the same object getRoot returns, so no id lookup
   * backs it and it can never be reported missing.
   */
  @NonNull
  public final LinearLayout llBestVisitItem;

  @NonNull
  public final LinearLayout llBottomBestVisit;

  @NonNull
  public final TextView tvBestVisitDistance;

  @NonNull
  public final TextView tvBestVisitHotNum;

  @NonNull
  public final TextView tvBestVisitTitle;

  private LayoutBestVisitItemBinding(@NonNull LinearLayout rootView, @NonNull CardView cvBestVisit,
      @NonNull ImageView ivBestVisit, @NonNull LinearLayout llBestVisitItem,
      @NonNull LinearLayout llBottomBestVisit, @NonNull TextView tvBestVisitDistance,
      @NonNull TextView tvBestVisitHotNum, @NonNull TextView tvBestVisitTitle) {
    this.rootView = rootView;
    this.cvBestVisit = cvBestVisit;
    this.ivBestVisit = ivBestVisit;
    this.llBestVisitItem = llBestVisitItem;
    this.llBottomBestVisit = llBottomBestVisit;
    this.tvBestVisitDistance = tvBestVisitDistance;
    this.tvBestVisitHotNum = tvBestVisitHotNum;
    this.tvBestVisitTitle = tvBestVisitTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBestVisitItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBestVisitItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflate with true would return the parent instead
    // of the new root that bind needs. The parent still supplies layout parameters, and attaching
    // happens by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_best_visit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBestVisitItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id on the first missing view. If
    // tv_best_visit_distance is absent, the card, image and bottom-row checks pass, the exception
    // names tv_best_visit_distance, and the last two ids are never searched.
    missingId: {
      id = R.id.cv_best_visit;
      CardView cvBestVisit = rootView.findViewById(id);
      if (cvBestVisit == null) {
        break missingId;
      }

      id = R.id.iv_best_visit;
      ImageView ivBestVisit = rootView.findViewById(id);
      if (ivBestVisit == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, between the image and bottom-row checks. A
      // root of another type fails with ClassCastException at this point instead of the missing-id
      // error.
      LinearLayout llBestVisitItem = (LinearLayout) rootView;

      id = R.id.ll_bottom_best_visit;
      LinearLayout llBottomBestVisit = rootView.findViewById(id);
      if (llBottomBestVisit == null) {
        break missingId;
      }

      id = R.id.tv_best_visit_distance;
      TextView tvBestVisitDistance = rootView.findViewById(id);
      if (tvBestVisitDistance == null) {
        break missingId;
      }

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

      return new LayoutBestVisitItemBinding((LinearLayout) rootView, cvBestVisit, ivBestVisit,
          llBestVisitItem, llBottomBestVisit, tvBestVisitDistance, tvBestVisitHotNum,
          tvBestVisitTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
