/*
 * Binds the fragment_new_community layout to six typed child views and its NestedScrollView root.
 * inflate inflates the layout detached, adds it to the parent if asked, then calls bind. bind
 * looks up each child by ID in order and builds the instance only when all six are present. A
 * missing view ends the lookups early and raises a NullPointerException that names that ID's
 * resource entry.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.MatchCustomViewPager;
import net.melvono.base.myview.MyBanner;
import net.melvono.base.myview.MyTabLayout;
import net.quamebex.glznqzd.R;

/**
 * 实现 ViewBinding 的类，可简化从 XML 布局文件中引用视图的过程。
 */
public final class FragmentNewCommunityBinding implements ViewBinding {
  /**
   * Not found by ID: this is the view passed to bind, cast to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MyBanner bannerMiddle;

  @NonNull
  public final MyTabLayout communityTabs;

  @NonNull
  public final MatchCustomViewPager communityViewPager;

  @NonNull
  public final RecyclerView rvCommunityService;

  @NonNull
  public final TextView tvCommunityMore;

  @NonNull
  public final TextView tvServiceMore;

  /**
   * Reachable only from bind, after every lookup has succeeded, so no field is ever null.
   */
  private FragmentNewCommunityBinding(@NonNull NestedScrollView rootView,
      @NonNull MyBanner bannerMiddle, @NonNull MyTabLayout communityTabs,
      @NonNull MatchCustomViewPager communityViewPager,
      @NonNull RecyclerView rvCommunityService, @NonNull TextView tvCommunityMore,
      @NonNull TextView tvServiceMore) {
    this.rootView = rootView;
    this.bannerMiddle = bannerMiddle;
    this.communityTabs = communityTabs;
    this.communityViewPager = communityViewPager;
    this.rvCommunityService = rvCommunityService;
    this.tvCommunityMore = tvCommunityMore;
    this.tvServiceMore = tvServiceMore;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is handled by the addView below rather than by the inflater, so the inflated
    // root is what gets bound. A true flag with a null parent fails in addView.
    View root = inflater.inflate(R.layout.fragment_new_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a NestedScrollView. Otherwise the cast in the return throws
   * ClassCastException, but only after all six lookups have passed.
   */
  @NonNull
  public static FragmentNewCommunityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it names the view that was not
      // found. When several views are absent, this order decides which one is reported.
      id = R.id.banner_middle;
      MyBanner bannerMiddle = rootView.findViewById(id);
      if (bannerMiddle == null) {
        break missingId;
      }

      id = R.id.community_tabs;
      MyTabLayout communityTabs = rootView.findViewById(id);
      if (communityTabs == null) {
        break missingId;
      }

      id = R.id.community_viewPager;
      MatchCustomViewPager communityViewPager = rootView.findViewById(id);
      if (communityViewPager == null) {
        break missingId;
      }

      id = R.id.rv_community_service;
      RecyclerView rvCommunityService = rootView.findViewById(id);
      if (rvCommunityService == null) {
        break missingId;
      }

      id = R.id.tv_community_more;
      TextView tvCommunityMore = rootView.findViewById(id);
      if (tvCommunityMore == null) {
        break missingId;
      }

      id = R.id.tv_service_more;
      TextView tvServiceMore = rootView.findViewById(id);
      if (tvServiceMore == null) {
        break missingId;
      }

      return new FragmentNewCommunityBinding((NestedScrollView) rootView, bannerMiddle,
          communityTabs, communityViewPager, rvCommunityService, tvCommunityMore, tvServiceMore);
    }
    // Reached only by a break, since the success path returns inside the block. The resource name
    // makes the message readable, where the raw integer ID would not be.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
