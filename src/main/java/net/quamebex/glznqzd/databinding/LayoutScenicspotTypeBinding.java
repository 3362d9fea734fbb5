/*
 * Wraps the scenicspot type layout, a LinearLayout root holding two RelativeLayout containers and
 * two text views. The inflate overloads create the tree and pass its root to bind. bind requires
 * all four children, including both the no-select and the selected container. It fails on the
 * first missing one.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutScenicspotTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rvNoSelect;

  @NonNull
  public final RelativeLayout rvSelected;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvName2;

  private LayoutScenicspotTypeBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rvNoSelect, @NonNull RelativeLayout rvSelected,
      @NonNull TextView tvName, @NonNull TextView tvName2) {
    this.rootView = rootView;
    this.rvNoSelect = rvNoSelect;
    this.rvSelected = rvSelected;
    this.tvName = tvName;
    this.tvName2 = tvName2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScenicspotTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScenicspotTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_scenicspot_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScenicspotTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run rv_no_select, rv_selected, tv_name, tv_name2; a break keeps the id of
      // whichever failed first, e.g. rv_selected if only that container is absent.
      id = R.id.rv_no_select;
      RelativeLayout rvNoSelect = rootView.findViewById(id);
      if (rvNoSelect == null) {
        break missingId;
      }

      id = R.id.rv_selected;
      RelativeLayout rvSelected = rootView.findViewById(id);
      if (rvSelected == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name2;
      TextView tvName2 = rootView.findViewById(id);
      if (tvName2 == null) {
        break missingId;
      }

      // Reached when all four children were found; the cast needs the root to be a LinearLayout or
      // throws ClassCastException.
      return new LayoutScenicspotTypeBinding((LinearLayout) rootView, rvNoSelect, rvSelected,
          tvName, tvName2);
    }
    // Builds the error text from the resource name of the missing view rather than its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
