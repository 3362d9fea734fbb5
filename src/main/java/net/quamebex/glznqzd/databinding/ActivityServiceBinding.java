package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import net.melvono.base.myview.MyTabLayout;
import net.quamebex.glznqzd.R;

/**
 * Binds R.layout.activity_service. The root must be a LinearLayout holding all eight views looked
 * up in bind.
 */
public final class ActivityServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final MyTabLayout newsTabs;

  @NonNull
  public final ViewPager newsViewPager;

  @NonNull
  public final RelativeLayout rlCustomer;

  @NonNull
  public final ImageView tvCustomer;

  @NonNull
  public final TextView tvHomeSearch;

  private ActivityServiceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivSearch, @NonNull LinearLayout llTitleBar,
      @NonNull MyTabLayout newsTabs, @NonNull ViewPager newsViewPager,
      @NonNull RelativeLayout rlCustomer, @NonNull ImageView tvCustomer,
      @NonNull TextView tvHomeSearch) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.llTitleBar = llTitleBar;
    this.newsTabs = newsTabs;
    this.newsViewPager = newsViewPager;
    this.rlCustomer = rlCustomer;
    this.tvCustomer = tvCustomer;
    this.tvHomeSearch = tvHomeSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate the layout for this binding from the given {@code layoutInflater} without a parent.
   * @param layoutInflater the {@code LayoutInflater} from which {@code inflate} needs to be called.
   * @return An instance of ActivityServiceBinding for the inflated layout.
   */
  public static ActivityServiceBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate the layout for this binding from the given {@code layoutInflater}.
   * @param layoutInflater the {@code LayoutInflater} from which {@code inflate} needs to be called.
   * @param parent an optional parent {@code ViewGroup} used only for extracting the {@code LayoutParams} for the inflated layout.
   * If {@code parent} is not null and {@code attachToParent} is {@code false}, {@code parent} will not be modified.
   * @param attachToParent whether each inflated layout should be attached to the {@code parent} ViewGroup.
   * @return An instance of ActivityServiceBinding for the inflated layout.
   */
  public static ActivityServiceBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is returned and bound. parent only
    // provides LayoutParams.
    View root = layoutInflater.inflate(R.layout.activity_service, parent, false);
    // A null parent is allowed only when attachToParent is false. Otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind the {@code rootView} into an instance of ActivityServiceBinding.
   * @param rootView the root {@code View} for the layout being bound.
   * @return An instance of ActivityServiceBinding bound to {@code rootView}.
   */
  public static ActivityServiceBinding bind(View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each lookup sets id first. Breaking out on null leaves id naming the first absent view,
    // which the code after the block reports.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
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
      ViewPager newsViewPager = rootView.findViewById(id);
      if (newsViewPager == null) {
        break missingId;
      }

      id = R.id.rl_customer;
      RelativeLayout rlCustomer = rootView.findViewById(id);
      if (rlCustomer == null) {
        break missingId;
      }

      id = R.id.tv_customer;
      // tvCustomer is declared as an ImageView. The view with id tv_customer must be an ImageView
      // or a subclass, or this assignment throws ClassCastException.
      ImageView tvCustomer = rootView.findViewById(id);
      if (tvCustomer == null) {
        break missingId;
      }

      id = R.id.tv_home_search;
      TextView tvHomeSearch = rootView.findViewById(id);
      if (tvHomeSearch == null) {
        break missingId;
      }

      // Reached only with all views found. A root of any type other than LinearLayout throws
      // ClassCastException at this cast.
      return new ActivityServiceBinding((LinearLayout) rootView, ivBack, ivSearch, llTitleBar,
          newsTabs, newsViewPager, rlCustomer, tvCustomer, tvHomeSearch);
    }
    // Renders the failing id as "package:type/name" so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
