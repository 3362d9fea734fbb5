/*
 * Binds the fragment_new_home layout's views to typed final fields so callers reach them without
 * repeated lookups. Both inflate overloads end in bind, and a caller that already has an inflated
 * root can call bind directly. bind looks up each required child by id in a fixed order and builds
 * the binding only when every one is found. The first missing id stops the lookup and throws a
 * NullPointerException naming that resource. The root must itself be a SpringView, and it is
 * stored both as the root and as svSpring.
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

import net.melvono.base.myview.MatchCustomViewPager;
import net.melvono.base.myview.MyBanner;
import net.melvono.base.myview.MyTabLayout;
import net.melvono.base.myview.recycleview.MyRecycleView;
import net.melvono.base.myview.springview.SpringView;
import net.quamebex.glznqzd.R;

public final class FragmentNewHomeBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; getRoot hands it out so callers can place it in their own
   * hierarchy.
   */
  @NonNull
  private final SpringView rootView;

  @NonNull
  public final MyBanner bannerMiddle;

  @NonNull
  public final MyBanner bannerTop;

  @NonNull
  public final LinearLayout coordinatorLayout;

  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final MyTabLayout newsTabs;

  @NonNull
  public final MatchCustomViewPager newsViewPager;

  @NonNull
  public final MyRecycleView rvActivityCenter;

  @NonNull
  public final MyRecycleView rvHomeFixServices;

  @NonNull
  public final MyRecycleView rvMiddle;

  @NonNull
  public final MyRecycleView rvServices;

  /**
   * Same object as rootView, because bind takes it from the root instead of looking it up by id.
   */
  @NonNull
  public final SpringView svSpring;

  @NonNull
  public final TextView tvActivityServiceMore;

  @NonNull
  public final TextView tvHomeSearch;

  @NonNull
  public final TextView tvNewsMore;

  /**
   * Private, so instances come only from bind, which has already checked every view for null.
   */
  private FragmentNewHomeBinding(@NonNull SpringView rootView, @NonNull MyBanner bannerMiddle,
      @NonNull MyBanner bannerTop, @NonNull LinearLayout coordinatorLayout,
      @NonNull LinearLayout llTitleBar, @NonNull MyTabLayout newsTabs,
      @NonNull MatchCustomViewPager newsViewPager, @NonNull MyRecycleView rvActivityCenter,
      @NonNull MyRecycleView rvHomeFixServices, @NonNull MyRecycleView rvMiddle,
      @NonNull MyRecycleView rvServices, @NonNull SpringView svSpring,
      @NonNull TextView tvActivityServiceMore, @NonNull TextView tvHomeSearch,
      @NonNull TextView tvNewsMore) {
    this.rootView = rootView;
    this.bannerMiddle = bannerMiddle;
    this.bannerTop = bannerTop;
    this.coordinatorLayout = coordinatorLayout;
    this.llTitleBar = llTitleBar;
    this.newsTabs = newsTabs;
    this.newsViewPager = newsViewPager;
    this.rvActivityCenter = rvActivityCenter;
    this.rvHomeFixServices = rvHomeFixServices;
    this.rvMiddle = rvMiddle;
    this.rvServices = rvServices;
    this.svSpring = svSpring;
    this.tvActivityServiceMore = tvActivityServiceMore;
    this.tvHomeSearch = tvHomeSearch;
    this.tvNewsMore = tvNewsMore;
  }

  @Override
  @NonNull
  public SpringView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always deferred here (false) and done by hand below, so inflate returns the layout's own
    // root and not the parent. When attachToParent is true, parent must be non-null, or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_new_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewHomeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break the code below knows which view was absent.
    int id;
    // Each null result breaks out of this labeled block, and only a run that passes every check
    // reaches the return at its end. For example, if banner_top is missing, id still holds
    // R.id.banner_top when control leaves the block, and the later ids are never checked.
    missingId: {
      id = R.id.banner_middle;
      MyBanner bannerMiddle = rootView.findViewById(id);
      if (bannerMiddle == null) {
        break missingId;
      }

      id = R.id.banner_top;
      MyBanner bannerTop = rootView.findViewById(id);
      if (bannerTop == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      LinearLayout coordinatorLayout = rootView.findViewById(id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.ll_title_bar;
      LinearLayout llTitleBar = rootView.findViewById(id);
      if (llTitleBar == null) {
        break missingId;
      }

      id = R.id.news_tabs;
      MyTabLayout newsTabs = rootView.findViewById(id);
      if (newsTabs == null) {
        break missingId;
      }

      id = R.id.news_viewPager;
      MatchCustomViewPager newsViewPager = rootView.findViewById(id);
      if (newsViewPager == null) {
        break missingId;
      }

      id = R.id.rv_activity_center;
      MyRecycleView rvActivityCenter = rootView.findViewById(id);
      if (rvActivityCenter == null) {
        break missingId;
      }

      id = R.id.rv_home_fix_services;
      MyRecycleView rvHomeFixServices = rootView.findViewById(id);
      if (rvHomeFixServices == null) {
        break missingId;
      }

      id = R.id.rv_middle;
      MyRecycleView rvMiddle = rootView.findViewById(id);
      if (rvMiddle == null) {
        break missingId;
      }

      id = R.id.rv_services;
      MyRecycleView rvServices = rootView.findViewById(id);
      if (rvServices == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a SpringView fails with a
      // ClassCastException, not the missing-id error.
      SpringView svSpring = (SpringView) rootView;

      id = R.id.tv_activity_service_more;
      TextView tvActivityServiceMore = rootView.findViewById(id);
      if (tvActivityServiceMore == null) {
        break missingId;
      }

      id = R.id.tv_home_search;
      TextView tvHomeSearch = rootView.findViewById(id);
      if (tvHomeSearch == null) {
        break missingId;
      }

      id = R.id.tv_news_more;
      TextView tvNewsMore = rootView.findViewById(id);
      if (tvNewsMore == null) {
        break missingId;
      }

      return new FragmentNewHomeBinding((SpringView) rootView, bannerMiddle, bannerTop,
          coordinatorLayout, llTitleBar, newsTabs, newsViewPager, rvActivityCenter,
          rvHomeFixServices, rvMiddle, rvServices, svSpring, tvActivityServiceMore, tvHomeSearch,
          tvNewsMore);
    }
    // Reached only through a break; it turns the numeric id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
