/*
 * Builds a holder of typed references to the views in the fragment_home layout, whose root is a
 * SpringView. The inflate overloads create that view tree and pass its root to bind. bind looks up
 * thirteen children by id, takes svSpring from the root itself, and stops at the first missing
 * child. It then passes everything to the private constructor. getRoot returns the same SpringView
 * held in svSpring.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.MyBanner;
import net.melvono.base.myview.recycleview.MyRecycleView;
import net.melvono.base.myview.springview.SpringView;
import net.quamebex.glznqzd.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * rootView and svSpring hold the same SpringView instance, so getRoot() and svSpring are
   * interchangeable.
   */
  @NonNull
  private final SpringView rootView;

  @NonNull
  public final MyBanner bannerMiddle;

  @NonNull
  public final MyBanner bannerTop;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final RelativeLayout rlCustomer;

  @NonNull
  public final MyRecycleView rvCommunityLife;

  @NonNull
  public final MyRecycleView rvExtendServices;

  @NonNull
  public final MyRecycleView rvHotService;

  @NonNull
  public final MyRecycleView rvPeopleService;

  @NonNull
  public final SpringView svSpring;

  /**
   * tvCustomer is an ImageView, not a TextView, and is found under R.id.tv_customer; text methods
   * are not available on it.
   */
  @NonNull
  public final ImageView tvCustomer;

  @NonNull
  public final TextView tvDepartment;

  @NonNull
  public final TextView tvHomeLocation;

  @NonNull
  public final TextView tvHomeSearch;

  /**
   * The constructor only stores references; bind, its only caller, has already rejected nulls.
   */
  private FragmentHomeBinding(@NonNull SpringView rootView, @NonNull MyBanner bannerMiddle,
      @NonNull MyBanner bannerTop, @NonNull ImageView ivSearch,
      @NonNull LinearLayout llTitleBar, @NonNull RelativeLayout rlCustomer,
      @NonNull MyRecycleView rvCommunityLife, @NonNull MyRecycleView rvExtendServices,
      @NonNull MyRecycleView rvHotService, @NonNull MyRecycleView rvPeopleService,
      @NonNull SpringView svSpring, @NonNull ImageView tvCustomer,
      @NonNull TextView tvDepartment, @NonNull TextView tvHomeLocation,
      @NonNull TextView tvHomeSearch) {
    this.rootView = rootView;
    this.bannerMiddle = bannerMiddle;
    this.bannerTop = bannerTop;
    this.ivSearch = ivSearch;
    this.llTitleBar = llTitleBar;
    this.rlCustomer = rlCustomer;
    this.rvCommunityLife = rvCommunityLife;
    this.rvExtendServices = rvExtendServices;
    this.rvHotService = rvHotService;
    this.rvPeopleService = rvPeopleService;
    this.svSpring = svSpring;
    this.tvCustomer = tvCustomer;
    this.tvDepartment = tvDepartment;
    this.tvHomeLocation = tvHomeLocation;
    this.tvHomeSearch = tvHomeSearch;
  }

  @Override
  @NonNull
  public SpringView getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_ attributes are not turned into LayoutParams, and the
   * caller must attach getRoot() itself.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only to build the root's LayoutParams; attachment happens
   * through addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below, and the first id that findViewById cannot find under rootView
   * is the one reported. For example, if banner_middle is absent, the message names it even when
   * later ids are missing too.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Any failed lookup breaks out of this labeled block to the shared error path; falling through
    // to the return means every child was found.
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

      id = R.id.rl_customer;
      RelativeLayout rlCustomer = rootView.findViewById(id);
      if (rlCustomer == null) {
        break missingId;
      }

      id = R.id.rv_community_life;
      MyRecycleView rvCommunityLife = rootView.findViewById(id);
      if (rvCommunityLife == null) {
        break missingId;
      }

      id = R.id.rv_extend_services;
      MyRecycleView rvExtendServices = rootView.findViewById(id);
      if (rvExtendServices == null) {
        break missingId;
      }

      id = R.id.rv_hot_service;
      MyRecycleView rvHotService = rootView.findViewById(id);
      if (rvHotService == null) {
        break missingId;
      }

      id = R.id.rv_people_service;
      MyRecycleView rvPeopleService = rootView.findViewById(id);
      if (rvPeopleService == null) {
        break missingId;
      }

      // svSpring is not looked up: the root itself is the SpringView, so this cast throws
      // ClassCastException when the layout root is another type, before the remaining lookups run.
      SpringView svSpring = (SpringView) rootView;

      id = R.id.tv_customer;
      ImageView tvCustomer = rootView.findViewById(id);
      if (tvCustomer == null) {
        break missingId;
      }

      id = R.id.tv_department;
      TextView tvDepartment = rootView.findViewById(id);
      if (tvDepartment == null) {
        break missingId;
      }

      id = R.id.tv_home_location;
      TextView tvHomeLocation = rootView.findViewById(id);
      if (tvHomeLocation == null) {
        break missingId;
      }

      id = R.id.tv_home_search;
      TextView tvHomeSearch = rootView.findViewById(id);
      if (tvHomeSearch == null) {
        break missingId;
      }

      // This cast repeats the one above and cannot fail once that one passed.
      return new FragmentHomeBinding((SpringView) rootView, bannerMiddle, bannerTop, ivSearch,
          llTitleBar, rlCustomer, rvCommunityLife, rvExtendServices, rvHotService, rvPeopleService,
          svSpring, tvCustomer, tvDepartment, tvHomeLocation, tvHomeSearch);
    }
    // The id of the failed lookup becomes its resource name, in package:type/entry form, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
