/*
 * Gives typed access to the single vertical pager in the popular layout. The inflate overloads
 * build the layout and pass its root to bind. bind looks up the pager by ID and either wraps it
 * together with the root or throws an exception naming the missing ID.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import net.quamebex.glznqzd.R;

public final class FragmentPopularBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VerticalViewPager vpPopular;

  private FragmentPopularBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerticalViewPager vpPopular) {
    this.rootView = rootView;
    this.vpPopular = vpPopular;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPopularBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPopularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater size the root from the parent's
    // layout parameters. The manual addView then does the attach, so a null parent with
    // attachToParent true throws.
    View root = inflater.inflate(R.layout.fragment_popular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPopularBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    missingId: {
      id = R.Id.vp_popular;
      VerticalViewPager vpPopular = rootView.findViewById(id);
      if (vpPopular == null) {
        break missingId;
      }

      return new FragmentPopularBinding((ConstraintLayout) rootView, vpPopular);
    }
    // Reached only by the break, when the pager lookup returned null. getResourceName turns the
    // numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
