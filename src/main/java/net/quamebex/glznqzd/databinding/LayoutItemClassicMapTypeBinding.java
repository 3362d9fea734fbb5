/*
 * Binds the classic map type item layout: a LinearLayout root holding a ConstraintLayout with an
 * image and a label. inflate creates the tree and bind resolves the three views by id into final
 * fields. A missing view stops binding with an exception naming its id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutItemClassicMapTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clItemClassicMapType;

  @NonNull
  public final ImageView ivClassicMapType;

  @NonNull
  public final TextView tvClassicMapType;

  private LayoutItemClassicMapTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clItemClassicMapType, @NonNull ImageView ivClassicMapType,
      @NonNull TextView tvClassicMapType) {
    this.rootView = rootView;
    this.clItemClassicMapType = clItemClassicMapType;
    this.ivClassicMapType = ivClassicMapType;
    this.tvClassicMapType = tvClassicMapType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemClassicMapTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemClassicMapTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams during inflation; attaching is a separate step
    // gated by attachToParent.
    View root = inflater.inflate(R.layout.layout_item_classic_map_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemClassicMapTypeBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // Unlike bindings whose container field is the root itself, this ConstraintLayout is a
      // descendant found by id. If cl_item_classic_map_type is absent, binding fails here first.
      id = R.id.cl_item_classic_map_type;
      ConstraintLayout clItemClassicMapType = rootView.findViewById(id);
      if (clItemClassicMapType == null) {
        break missingId;
      }

      id = R.id.iv_classic_map_type;
      ImageView ivClassicMapType = rootView.findViewById(id);
      if (ivClassicMapType == null) {
        break missingId;
      }

      id = R.id.tv_classic_map_type;
      TextView tvClassicMapType = rootView.findViewById(id);
      if (tvClassicMapType == null) {
        break missingId;
      }

      // The root must be a LinearLayout. The inner ConstraintLayout is a separate object from what
      // getRoot returns.
      return new LayoutItemClassicMapTypeBinding((LinearLayout) rootView, clItemClassicMapType,
          ivClassicMapType, tvClassicMapType);
    }
    // This is reached only via break, so id is always the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
