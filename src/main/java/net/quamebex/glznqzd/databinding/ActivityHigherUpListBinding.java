/*
 * Gives typed access to the activity_higher_up_list layout: a LinearLayout root holding one
 * required CustomViewPager. Either inflate overload builds the view tree and hands it to bind.
 * bind resolves the pager once, stores both views in final fields, and throws if the pager is
 * absent.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.CustomViewPager;
import net.quamebex.glznqzd.R;

public final class ActivityHigherUpListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomViewPager vpHigherUpList;

  private ActivityHigherUpListBinding(@NonNull LinearLayout rootView,
      @NonNull CustomViewPager vpHigherUpList) {
    this.rootView = rootView;
    this.vpHigherUpList = vpHigherUpList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHigherUpListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHigherUpListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets that parent's layout params. Attaching is left to
    // the check below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_higher_up_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHigherUpListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.vp_higher_up_list;
      CustomViewPager vpHigherUpList = rootView.findViewById(id);
      if (vpHigherUpList == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root class throws
      // ClassCastException here.
      return new ActivityHigherUpListBinding((LinearLayout) rootView, vpHigherUpList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
