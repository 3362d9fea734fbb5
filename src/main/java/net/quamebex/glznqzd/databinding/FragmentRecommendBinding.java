/*
 * Binds the recommend layout, whose root is a scroll view holding a banner and two lists. bind
 * checks the banner and both lists by ID, while the scroll view field is filled from the root
 * itself without a lookup. Both inflate overloads end in bind, so any path yields a fully
 * populated object or an exception.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.MyBanner;
import net.melvono.base.myview.MyScrollView;
import net.melvono.base.myview.recycleview.MyRecycleView;
import net.quamebex.glznqzd.R;

public final class FragmentRecommendBinding implements ViewBinding {
  @NonNull
  private final MyScrollView rootView;

  @NonNull
  public final MyBanner bannerRecommend;

  @NonNull
  public final MyRecycleView rvArea;

  @NonNull
  public final MyRecycleView rvTheme;

  /**
   * Refers to the same object that getRoot() returns, since bind assigns the root to it.
   */
  @NonNull
  public final MyScrollView svRecommend;

  private FragmentRecommendBinding(@NonNull MyScrollView rootView,
      @NonNull MyBanner bannerRecommend, @NonNull MyRecycleView rvArea,
      @NonNull MyRecycleView rvTheme, @NonNull MyScrollView svRecommend) {
    this.rootView = rootView;
    this.bannerRecommend = bannerRecommend;
    this.rvArea = rvArea;
    this.rvTheme = rvTheme;
    this.svRecommend = svRecommend;
  }

  @Override
  @NonNull
  public MyScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The explicit addView runs only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    missingId: {
      id = R.Id.banner_recommend;
      MyBanner bannerRecommend = rootView.findViewById(id);
      if (bannerRecommend == null) {
        break missingId;
      }

      id = R.Id.rv_area;
      MyRecycleView rvArea = rootView.findViewById(id);
      if (rvArea == null) {
        break missingId;
      }

      id = R.Id.rv_theme;
      MyRecycleView rvTheme = rootView.findViewById(id);
      if (rvTheme == null) {
        break missingId;
      }

      // No ID check is made here: the root is simply cast. A root of another type throws
      // ClassCastException rather than the missing-view exception.
      MyScrollView svRecommend = (MyScrollView) rootView;

      return new FragmentRecommendBinding((MyScrollView) rootView, bannerRecommend, rvArea,
          rvTheme, svRecommend);
    }
    // id holds whichever of banner_recommend, rv_area or rv_theme failed first, checked in that
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
