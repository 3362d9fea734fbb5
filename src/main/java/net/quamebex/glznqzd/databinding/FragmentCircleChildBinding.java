/*
 * Binds the fragment_circle_child layout to a holder with its root LinearLayout and two list
 * views: a DRecycleView under rv_data and a MyRecycleView under rv_label. inflate produces the
 * tree, and bind looks up rv_data and then rv_label. bind builds the holder only when both are
 * present and otherwise throws a NullPointerException with the first missing resource name.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.recycleview.DRecycleView;
import net.melvono.base.myview.recycleview.MyRecycleView;
import net.quamebex.glznqzd.R;

public final class FragmentCircleChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DRecycleView rvData;

  @NonNull
  public final MyRecycleView rvLabel;

  private FragmentCircleChildBinding(@NonNull LinearLayout rootView, @NonNull DRecycleView rvData,
      @NonNull MyRecycleView rvLabel) {
    this.rootView = rootView;
    this.rvData = rvData;
    this.rvLabel = rvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCircleChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling inflate with a null parent and attachToParent false, so the returned root
    // has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCircleChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_circle_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCircleChildBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // rv_data is checked first, so when both ids are absent the reported name is rv_data.
      id = R.id.rv_data;
      DRecycleView rvData = rootView.findViewById(id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.rv_label;
      MyRecycleView rvLabel = rootView.findViewById(id);
      if (rvLabel == null) {
        break missingId;
      }

      return new FragmentCircleChildBinding((LinearLayout) rootView, rvData, rvLabel);
    }
    // This is the only path that leaves bind without a holder, and it is reached only by a break
    // after a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
