/*
 * Binds the fragment_new_service layout's scan and search icons, title bar, tab container, tab
 * strip and view pager to typed final fields. inflate creates the views from the layout resource
 * and passes the root to bind, or a caller can bind an existing root. bind resolves the six child
 * ids in order and builds the binding only when none is missing. Otherwise it throws a
 * NullPointerException naming the first absent resource.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.CustomViewPager;
import net.melvono.base.myview.MyTabLayout;
import net.quamebex.glznqzd.R;

public final class FragmentNewServiceBinding implements ViewBinding {
  /**
   * Layout root; bind's cast requires a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivServiceScan;

  @NonNull
  public final ImageView ivServiceSearch;

  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final RelativeLayout rlTabs;

  @NonNull
  public final MyTabLayout tabs;

  @NonNull
  public final CustomViewPager viewPagerService;

  /**
   * Reached only from bind, once all six child lookups have returned views.
   */
  private FragmentNewServiceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivServiceScan, @NonNull ImageView ivServiceSearch,
      @NonNull LinearLayout llTitleBar, @NonNull RelativeLayout rlTabs,
      @NonNull MyTabLayout tabs, @NonNull CustomViewPager viewPagerService) {
    this.rootView = rootView;
    this.ivServiceScan = ivServiceScan;
    this.ivServiceSearch = ivServiceSearch;
    this.llTitleBar = llTitleBar;
    this.rlTabs = rlTabs;
    this.tabs = tabs;
    this.viewPagerService = viewPagerService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_new_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewServiceBinding bind(@NonNull View rootView) {
    // Tracks the current lookup's id so the error path can name the view that failed.
    int id;
    // A null lookup breaks out of the block and skips the return. For example, a missing rl_tabs
    // leaves id at R.id.rl_tabs, so tabs and viewPager_service are never looked up.
    missingId: {
      id = R.id.iv_service_scan;
      ImageView ivServiceScan = rootView.findViewById(id);
      if (ivServiceScan == null) {
        break missingId;
      }

      id = R.id.iv_service_search;
      ImageView ivServiceSearch = rootView.findViewById(id);
      if (ivServiceSearch == null) {
        break missingId;
      }

      id = R.id.ll_title_bar;
      LinearLayout llTitleBar = rootView.findViewById(id);
      if (llTitleBar == null) {
        break missingId;
      }

      id = R.id.rl_tabs;
      RelativeLayout rlTabs = rootView.findViewById(id);
      if (rlTabs == null) {
        break missingId;
      }

      id = R.id.tabs;
      MyTabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager_service;
      CustomViewPager viewPagerService = rootView.findViewById(id);
      if (viewPagerService == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout raises
      // ClassCastException.
      return new FragmentNewServiceBinding((LinearLayout) rootView, ivServiceScan, ivServiceSearch,
          llTitleBar, rlTabs, tabs, viewPagerService);
    }
    // Reached only via break; it builds the message from the missing id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
