/*
 * Binds the bottom map types item layout, a LinearLayout root with one text view. inflate produces
 * the tree and bind resolves tv_bottom_map_types, throwing if it is absent.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutItemMapTypesBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBottomMapTypes;

  private LayoutItemMapTypesBottomBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBottomMapTypes) {
    this.rootView = rootView;
    this.tvBottomMapTypes = tvBottomMapTypes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemMapTypesBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemMapTypesBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the item root; the optional addView below is
    // the only attaching step.
    View root = inflater.inflate(R.layout.layout_item_map_types_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemMapTypesBottomBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // This is the single required child, so any missing-view exception from this class names
      // tv_bottom_map_types.
      id = R.id.tv_bottom_map_types;
      TextView tvBottomMapTypes = rootView.findViewById(id);
      if (tvBottomMapTypes == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after the lookup succeeds; getRoot returns it typed as
      // such.
      return new LayoutItemMapTypesBottomBinding((LinearLayout) rootView, tvBottomMapTypes);
    }
    // This runs only if the text view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
