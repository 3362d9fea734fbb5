/*
 * Binds the service child layout, a NestedScrollView root holding four lists. Both inflate
 * overloads delegate to bind. bind resolves the lists by ID and constructs the object only if
 * every one is present; otherwise it throws with the first missing ID.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.recycleview.MyRecycleView;
import net.quamebex.glznqzd.R;

public final class FragmentServiceChildBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Fields are declared, passed and checked in the order Four, One, Three, Two rather than numeric
   * order, and that order decides which ID an exception reports.
   */
  @NonNull
  public final MyRecycleView rvServicesFour;

  @NonNull
  public final MyRecycleView rvServicesOne;

  @NonNull
  public final MyRecycleView rvServicesThree;

  @NonNull
  public final MyRecycleView rvServicesTwo;

  /**
   * All four lists share one type, so the compiler cannot catch swapped arguments. bind passes
   * them in the same Four, One, Three, Two order as the parameters.
   */
  private FragmentServiceChildBinding(@NonNull NestedScrollView rootView,
      @NonNull MyRecycleView rvServicesFour, @NonNull MyRecycleView rvServicesOne,
      @NonNull MyRecycleView rvServicesThree, @NonNull MyRecycleView rvServicesTwo) {
    this.rootView = rootView;
    this.rvServicesFour = rvServicesFour;
    this.rvServicesOne = rvServicesOne;
    this.rvServicesThree = rvServicesThree;
    this.rvServicesTwo = rvServicesTwo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. The root joins parent only through the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_service_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceChildBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    missingId: {
      // For example, if rv_services_one and rv_services_two are both missing, the check for
      // rv_services_Four passes, the check for rv_services_one breaks, and the message names
      // rv_services_one.
      id = R.Id.rv_services_Four;
      MyRecycleView rvServicesFour = rootView.findViewById(id);
      if (rvServicesFour == null) {
        break missingId;
      }

      id = R.Id.rv_services_one;
      MyRecycleView rvServicesOne = rootView.findViewById(id);
      if (rvServicesOne == null) {
        break missingId;
      }

      id = R.Id.rv_services_Three;
      MyRecycleView rvServicesThree = rootView.findViewById(id);
      if (rvServicesThree == null) {
        break missingId;
      }

      id = R.Id.rv_services_two;
      MyRecycleView rvServicesTwo = rootView.findViewById(id);
      if (rvServicesTwo == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a NestedScrollView; otherwise
      // ClassCastException is thrown.
      return new FragmentServiceChildBinding((NestedScrollView) rootView, rvServicesFour,
          rvServicesOne, rvServicesThree, rvServicesTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
