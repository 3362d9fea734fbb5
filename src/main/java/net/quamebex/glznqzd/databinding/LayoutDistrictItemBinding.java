/*
 * Binds the layout_district_item layout, a LinearLayout root with one required ImageView,
 * iv_district_btn. inflate creates the tree and hands the root to bind, which either wraps both
 * views or throws an exception that names the missing id.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutDistrictItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDistrictBtn;

  private LayoutDistrictItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDistrictBtn) {
    this.rootView = rootView;
    this.ivDistrictBtn = ivDistrictBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDistrictItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDistrictItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout params. Attaching is left
    // to the branch below, where a null parent with attachToParent true fails.
    View root = inflater.inflate(R.layout.layout_district_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDistrictItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_district_btn;
      ImageView ivDistrictBtn = rootView.findViewById(id);
      if (ivDistrictBtn == null) {
        break missingId;
      }

      // The root cast comes after the lookup here, so a root that holds the image but is not a
      // LinearLayout fails with ClassCastException.
      return new LayoutDistrictItemBinding((LinearLayout) rootView, ivDistrictBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
