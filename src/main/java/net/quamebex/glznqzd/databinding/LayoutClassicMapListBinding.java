/*
 * Binds layout_classic_map_list, whose root is a ConstraintLayout. It holds a card, an image, an
 * inner LinearLayout and five text views for address, brow num, distance, label and title. inflate
 * passes the inflated root to bind. bind checks all eight ids in a fixed order and throws naming
 * the first one missing. The private constructor stores only what bind found, so every field of a
 * returned binding refers to a view that exists.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutClassicMapListBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot returns that type and bind casts to it once every lookup
   * has passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvClassicMapList;

  @NonNull
  public final ImageView ivClassicMapList;

  /**
   * Unlike the list-item bindings whose LinearLayout field is the root, this one is a child found
   * by its own id, ll_classic_map_list_layout, and can be reported missing.
   */
  @NonNull
  public final LinearLayout llClassicMapListLayout;

  @NonNull
  public final TextView tvClassicMapListAddress;

  @NonNull
  public final TextView tvClassicMapListBrowNum;

  @NonNull
  public final TextView tvClassicMapListDistance;

  @NonNull
  public final TextView tvClassicMapListLabel;

  @NonNull
  public final TextView tvClassicMapListTitle;

  private LayoutClassicMapListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvClassicMapList, @NonNull ImageView ivClassicMapList,
      @NonNull LinearLayout llClassicMapListLayout, @NonNull TextView tvClassicMapListAddress,
      @NonNull TextView tvClassicMapListBrowNum, @NonNull TextView tvClassicMapListDistance,
      @NonNull TextView tvClassicMapListLabel, @NonNull TextView tvClassicMapListTitle) {
    this.rootView = rootView;
    this.cvClassicMapList = cvClassicMapList;
    this.ivClassicMapList = ivClassicMapList;
    this.llClassicMapListLayout = llClassicMapListLayout;
    this.tvClassicMapListAddress = tvClassicMapListAddress;
    this.tvClassicMapListBrowNum = tvClassicMapListBrowNum;
    this.tvClassicMapListDistance = tvClassicMapListDistance;
    this.tvClassicMapListLabel = tvClassicMapListLabel;
    this.tvClassicMapListTitle = tvClassicMapListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClassicMapListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClassicMapListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root while parent still supplies layout
    // parameters. The manual addView below needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_classic_map_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClassicMapListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: card, image, inner layout, address, brow num, distance, label,
    // title. For example, if tv_classic_map_list_brow_num and tv_classic_map_list_label are both
    // absent, the first four checks pass and the fifth breaks with id on brow num. The message
    // names that view, and the label is never searched.
    missingId: {
      id = R.id.cv_classic_map_list;
      CardView cvClassicMapList = rootView.findViewById(id);
      if (cvClassicMapList == null) {
        break missingId;
      }

      id = R.id.iv_classic_map_list;
      ImageView ivClassicMapList = rootView.findViewById(id);
      if (ivClassicMapList == null) {
        break missingId;
      }

      id = R.id.ll_classic_map_list_layout;
      LinearLayout llClassicMapListLayout = rootView.findViewById(id);
      if (llClassicMapListLayout == null) {
        break missingId;
      }

      id = R.id.tv_classic_map_list_address;
      TextView tvClassicMapListAddress = rootView.findViewById(id);
      if (tvClassicMapListAddress == null) {
        break missingId;
      }

      id = R.id.tv_classic_map_list_brow_num;
      TextView tvClassicMapListBrowNum = rootView.findViewById(id);
      if (tvClassicMapListBrowNum == null) {
        break missingId;
      }

      id = R.id.tv_classic_map_list_distance;
      TextView tvClassicMapListDistance = rootView.findViewById(id);
      if (tvClassicMapListDistance == null) {
        break missingId;
      }

      id = R.id.tv_classic_map_list_label;
      TextView tvClassicMapListLabel = rootView.findViewById(id);
      if (tvClassicMapListLabel == null) {
        break missingId;
      }

      id = R.id.tv_classic_map_list_title;
      TextView tvClassicMapListTitle = rootView.findViewById(id);
      if (tvClassicMapListTitle == null) {
        break missingId;
      }

      // The root cast comes only after all eight views are found, so a wrong root type surfaces as
      // ClassCastException rather than a missing-id error.
      return new LayoutClassicMapListBinding((ConstraintLayout) rootView, cvClassicMapList,
          ivClassicMapList, llClassicMapListLayout, tvClassicMapListAddress, tvClassicMapListBrowNum,
          tvClassicMapListDistance, tvClassicMapListLabel, tvClassicMapListTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id left from the failed step
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
