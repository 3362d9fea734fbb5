/*
 * Binds the fragment_new_home2 layout, whose root is a SpringView, to sixteen typed fields.
 * inflate inflates the layout detached, adds it to a given parent if asked, and passes the root to
 * bind. bind fetches fifteen children by ID in a fixed order and takes svSpring from the root view
 * itself instead of looking it up. It constructs the binding only when nothing is missing, and the
 * first absent ID stops the lookups and is named in the thrown NullPointerException.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.MatchCustomViewPager;
import net.melvono.base.myview.MyBanner;
import net.melvono.base.myview.MyTabLayout;
import net.melvono.base.myview.springview.SpringView;
import net.quamebex.glznqzd.R;

/**
 * 实现 ViewBinding 的类，可简化从 XML 布局文件中引用视图的过程。
 */
public final class FragmentNewHome2Binding implements ViewBinding {
  /**
   * The same object as svSpring: bind casts the one root view and passes it to both parameters.
   */
  @NonNull
  private final SpringView rootView;

  @NonNull
  public final MyBanner bannerMiddle;

  @NonNull
  public final MyBanner bannerTop;

  @NonNull
  public final ImageView ivHomeLogo;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final MyTabLayout newsTabs;

  @NonNull
  public final MatchCustomViewPager newsViewPager;

  @NonNull
  public final RecyclerView rvHomeService;

  @NonNull
  public final RecyclerView rvMiddleService;

  /**
   * A NestedScrollView found by ID inside the SpringView root, separate from the root itself.
   */
  @NonNull
  public final NestedScrollView svMain;

  /**
   * Never looked up by ID, so no missing-view check applies to it. It is always the root, public
   * here while rootView is reached through getRoot.
   */
  @NonNull
  public final SpringView svSpring;

  @NonNull
  public final TextView tvHomeMore;

  @NonNull
  public final TextView tvHomeSearch;

  @NonNull
  public final TextView tvJdmz;

  @NonNull
  public final TextView tvNewsMore;

  @NonNull
  public final TextView tvSqmz;

  /**
   * Private and called only by bind once all fifteen lookups have returned views. rootView and
   * svSpring receive the same reference.
   */
  private FragmentNewHome2Binding(@NonNull SpringView rootView, @NonNull MyBanner bannerMiddle,
      @NonNull MyBanner bannerTop, @NonNull ImageView ivHomeLogo, @NonNull ImageView ivScan,
      @NonNull LinearLayout llTitleBar, @NonNull MyTabLayout newsTabs,
      @NonNull MatchCustomViewPager newsViewPager, @NonNull RecyclerView rvHomeService,
      @NonNull RecyclerView rvMiddleService, @NonNull NestedScrollView svMain,
      @NonNull SpringView svSpring, @NonNull TextView tvHomeMore, @NonNull TextView tvHomeSearch,
      @NonNull TextView tvJdmz, @NonNull TextView tvNewsMore, @NonNull TextView tvSqmz) {
    this.rootView = rootView;
    this.bannerMiddle = bannerMiddle;
    this.bannerTop = bannerTop;
    this.ivHomeLogo = ivHomeLogo;
    this.ivScan = ivScan;
    this.llTitleBar = llTitleBar;
    this.newsTabs = newsTabs;
    this.newsViewPager = newsViewPager;
    this.rvHomeService = rvHomeService;
    this.rvMiddleService = rvMiddleService;
    this.svMain = svMain;
    this.svSpring = svSpring;
    this.tvHomeMore = tvHomeMore;
    this.tvHomeSearch = tvHomeSearch;
    this.tvJdmz = tvJdmz;
    this.tvNewsMore = tvNewsMore;
    this.tvSqmz = tvSqmz;
  }

  @Override
  @NonNull
  public SpringView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewHome2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewHome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the new root rather than the parent. The parent is
    // still used to build layout parameters, and attaching happens in the addView below, which
    // needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_new_home2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a SpringView that contains all fifteen IDs. Lookups search it and all of its
   * descendants.
   */
  @NonNull
  public static FragmentNewHome2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigning id before each lookup lets the error path report exactly which view failed. Only
      // the first missing view, in this order, is reported.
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

      id = R.id.iv_home_logo;
      ImageView ivHomeLogo = rootView.findViewById(id);
      if (ivHomeLogo == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = rootView.findViewById(id);
      if (ivScan == null) {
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

      id = R.id.rv_home_service;
      RecyclerView rvHomeService = rootView.findViewById(id);
      if (rvHomeService == null) {
        break missingId;
      }

      id = R.id.rv_middle_service;
      RecyclerView rvMiddleService = rootView.findViewById(id);
      if (rvMiddleService == null) {
        break missingId;
      }

      id = R.id.sv_main;
      NestedScrollView svMain = rootView.findViewById(id);
      if (svMain == null) {
        break missingId;
      }

      // This cast runs partway through the lookups. If the root is not a SpringView,
      // ClassCastException is thrown here, before tv_home_more and the views after it are checked,
      // so a missing tv_sqmz would not be reported in that case.
      SpringView svSpring = (SpringView) rootView;

      id = R.id.tv_home_more;
      TextView tvHomeMore = rootView.findViewById(id);
      if (tvHomeMore == null) {
        break missingId;
      }

      id = R.id.tv_home_search;
      TextView tvHomeSearch = rootView.findViewById(id);
      if (tvHomeSearch == null) {
        break missingId;
      }

      id = R.id.tv_jdmz;
      TextView tvJdmz = rootView.findViewById(id);
      if (tvJdmz == null) {
        break missingId;
      }

      id = R.id.tv_news_more;
      TextView tvNewsMore = rootView.findViewById(id);
      if (tvNewsMore == null) {
        break missingId;
      }

      id = R.id.tv_sqmz;
      TextView tvSqmz = rootView.findViewById(id);
      if (tvSqmz == null) {
        break missingId;
      }

      // Casts rootView again for the root field. By this point the cast at svSpring has already
      // succeeded, so this one cannot fail.
      return new FragmentNewHome2Binding((SpringView) rootView, bannerMiddle, bannerTop, ivHomeLogo,
          ivScan, llTitleBar, newsTabs, newsViewPager, rvHomeService, rvMiddleService, svMain,
          svSpring, tvHomeMore, tvHomeSearch, tvJdmz, tvNewsMore, tvSqmz);
    }
    // Reached only by a break out of the block above. The returned binding is therefore either
    // complete or not created at all, and no partial instance escapes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
