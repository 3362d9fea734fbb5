/*
 * Holds the activity_launch layout's FrameLayout root along with three TextViews and a
 * CustomViewPager. bind resolves the four children in declaration order and only then constructs
 * the binding, so a half-filled instance cannot exist. The IDs tv_main_home, tv_main_mine and
 * vp_main are the same constants ActivityMainBinding looks up in its own layout.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.CustomViewPager;
import net.quamebex.glznqzd.R;

public final class ActivityLaunchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvMainCommunity;

  @NonNull
  public final TextView tvMainHome;

  @NonNull
  public final TextView tvMainMine;

  @NonNull
  public final CustomViewPager vpMain;

  private ActivityLaunchBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvMainCommunity, @NonNull TextView tvMainHome,
      @NonNull TextView tvMainMine, @NonNull CustomViewPager vpMain) {
    this.rootView = rootView;
    this.tvMainCommunity = tvMainCommunity;
    this.tvMainHome = tvMainHome;
    this.tvMainMine = tvMainMine;
    this.vpMain = vpMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaunchBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Order matters only for the error. If tv_main_community is present but tv_main_home and
      // vp_main are both missing, the exception reports tv_main_home, the earlier of the two.
      id = R.id.tv_main_community;
      TextView tvMainCommunity = rootView.findViewById(id);
      if (tvMainCommunity == null) {
        break missingId;
      }

      id = R.id.tv_main_home;
      TextView tvMainHome = rootView.findViewById(id);
      if (tvMainHome == null) {
        break missingId;
      }

      id = R.id.tv_main_mine;
      TextView tvMainMine = rootView.findViewById(id);
      if (tvMainMine == null) {
        break missingId;
      }

      id = R.id.vp_main;
      CustomViewPager vpMain = rootView.findViewById(id);
      if (vpMain == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout. A different root class throws
      // ClassCastException even after all four lookups pass.
      return new ActivityLaunchBinding((FrameLayout) rootView, tvMainCommunity, tvMainHome,
          tvMainMine, vpMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
