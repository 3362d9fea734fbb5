/*
 * Binds the layout_higher_up layout, a LinearLayout root with two ImageViews and three TextViews,
 * all of them required. inflate builds the tree, adds it to a parent if asked, and delegates to
 * bind. bind resolves the five ids one after another and builds the binding only when every one of
 * them is present. Nothing is cached between calls, so each inflate produces a fresh tree and a
 * fresh binding.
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

public final class LayoutHigherUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHigherUp;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvHigherUpDuration;

  @NonNull
  public final TextView tvHigherUpHot;

  @NonNull
  public final TextView tvHigherUpTitle;

  private LayoutHigherUpBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHigherUp,
      @NonNull ImageView ivType, @NonNull TextView tvHigherUpDuration,
      @NonNull TextView tvHigherUpHot, @NonNull TextView tvHigherUpTitle) {
    this.rootView = rootView;
    this.ivHigherUp = ivHigherUp;
    this.ivType = ivType;
    this.tvHigherUpDuration = tvHigherUpDuration;
    this.tvHigherUpHot = tvHigherUpHot;
    this.tvHigherUpTitle = tvHigherUpTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHigherUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHigherUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that match it; with attachToRoot
    // false, the inflater returns the new root, which is what bind expects.
    View root = inflater.inflate(R.layout.layout_higher_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHigherUpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order matters only for error reporting. If iv_type and tv_higher_up_title are both
      // missing, id is R.id.iv_type when the block is left, so only that name appears.
      id = R.id.iv_higher_up;
      ImageView ivHigherUp = rootView.findViewById(id);
      if (ivHigherUp == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = rootView.findViewById(id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.tv_higher_up_duration;
      TextView tvHigherUpDuration = rootView.findViewById(id);
      if (tvHigherUpDuration == null) {
        break missingId;
      }

      id = R.id.tv_higher_up_hot;
      TextView tvHigherUpHot = rootView.findViewById(id);
      if (tvHigherUpHot == null) {
        break missingId;
      }

      id = R.id.tv_higher_up_title;
      TextView tvHigherUpTitle = rootView.findViewById(id);
      if (tvHigherUpTitle == null) {
        break missingId;
      }

      // The root cast happens only here, after all five lookups, so a wrong root type shows up as
      // ClassCastException only when every child exists.
      return new LayoutHigherUpBinding((LinearLayout) rootView, ivHigherUp, ivType,
          tvHigherUpDuration, tvHigherUpHot, tvHigherUpTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
