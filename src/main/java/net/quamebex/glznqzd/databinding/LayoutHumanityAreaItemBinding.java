/*
 * Binds the humanity area item layout, whose root is a LinearLayout holding a card, an image and a
 * number text. inflate builds the tree, and bind collects the three children into final fields, or
 * throws with the id of the first one missing.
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

public final class LayoutHumanityAreaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvHumanity;

  @NonNull
  public final ImageView ivHumanity;

  @NonNull
  public final TextView tvHumanityNum;

  private LayoutHumanityAreaItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvHumanity, @NonNull ImageView ivHumanity, @NonNull TextView tvHumanityNum) {
    this.rootView = rootView;
    this.cvHumanity = cvHumanity;
    this.ivHumanity = ivHumanity;
    this.tvHumanityNum = tvHumanityNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHumanityAreaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHumanityAreaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added to parent only on request. A true flag with
    // a null parent would fail at addView.
    View root = inflater.inflate(R.layout.layout_humanity_area_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHumanityAreaItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // The checks run in order card, image, text; the first null ends the block and leaves id
      // pointing at that view.
      id = R.id.cv_humanity;
      CardView cvHumanity = rootView.findViewById(id);
      if (cvHumanity == null) {
        break missingId;
      }

      id = R.id.iv_humanity;
      ImageView ivHumanity = rootView.findViewById(id);
      if (ivHumanity == null) {
        break missingId;
      }

      id = R.id.tv_humanity_num;
      TextView tvHumanityNum = rootView.findViewById(id);
      if (tvHumanityNum == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; getRoot returns it with
      // that type.
      return new LayoutHumanityAreaItemBinding((LinearLayout) rootView, cvHumanity, ivHumanity,
          tvHumanityNum);
    }
    // getResourceName gives the full name of the failing id, so the message shows which of the
    // three views is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
