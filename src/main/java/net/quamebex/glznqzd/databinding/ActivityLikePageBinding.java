/*
 * Exposes the activity_like_page layout: a LinearLayout root with one required RecyclerView. Both
 * inflate paths end in bind. bind finds that RecyclerView by ID and stores it with the root in
 * final fields, or throws when it is absent.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class ActivityLikePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvLikePage;

  private ActivityLikePageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvLikePage) {
    this.rootView = rootView;
    this.rvLikePage = rvLikePage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLikePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLikePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the explicit addView below, not by the inflater, so the root is added
    // at most once. A true attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_like_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLikePageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.rv_like_page;
      RecyclerView rvLikePage = rootView.findViewById(id);
      if (rvLikePage == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout; any other root class throws
      // ClassCastException.
      return new ActivityLikePageBinding((LinearLayout) rootView, rvLikePage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
