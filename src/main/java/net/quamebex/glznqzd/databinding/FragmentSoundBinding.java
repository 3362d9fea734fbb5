/*
 * Binds the sound layout, which has two images, a tab container with its tab layout, and a pager.
 * Either inflate overload inflates the layout and hands the root to bind. bind looks up the five
 * children in order and constructs the object only when none is missing.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.CustomViewPager;
import net.melvono.base.myview.MyTabLayout;
import net.quamebex.glznqzd.R;

public final class FragmentSoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSoundScan;

  @NonNull
  public final ImageView ivSoundSearch;

  /**
   * rlTabs and tabs are each found by ID from the root, which searches the whole tree, so bind
   * succeeds whether or not tabs sits inside rlTabs.
   */
  @NonNull
  public final RelativeLayout rlTabs;

  @NonNull
  public final MyTabLayout tabs;

  @NonNull
  public final CustomViewPager viewPagerSound;

  /**
   * Private; bind calls it only after all five views have been found non-null.
   */
  private FragmentSoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSoundScan, @NonNull ImageView ivSoundSearch,
      @NonNull RelativeLayout rlTabs, @NonNull MyTabLayout tabs,
      @NonNull CustomViewPager viewPagerSound) {
    this.rootView = rootView;
    this.ivSoundScan = ivSoundScan;
    this.ivSoundSearch = ivSoundSearch;
    this.rlTabs = rlTabs;
    this.tabs = tabs;
    this.viewPagerSound = viewPagerSound;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached. When attachToParent is true the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Order is iv_sound_scan, iv_sound_search, rl_tabs, tabs, viewPager_sound. The first failing
    // lookup ends the block, so each call reports at most one missing ID.
    missingId: {
      id = R.Id.iv_sound_scan;
      ImageView ivSoundScan = rootView.findViewById(id);
      if (ivSoundScan == null) {
        break missingId;
      }

      id = R.Id.iv_sound_search;
      ImageView ivSoundSearch = rootView.findViewById(id);
      if (ivSoundSearch == null) {
        break missingId;
      }

      id = R.Id.rl_tabs;
      RelativeLayout rlTabs = rootView.findViewById(id);
      if (rlTabs == null) {
        break missingId;
      }

      id = R.Id.tabs;
      MyTabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      // Reached only when all four earlier views were found, so a report naming viewPager_sound
      // means it alone among the five was absent.
      id = R.Id.viewPager_sound;
      CustomViewPager viewPagerSound = rootView.findViewById(id);
      if (viewPagerSound == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root passed in is not a ConstraintLayout.
      return new FragmentSoundBinding((ConstraintLayout) rootView, ivSoundScan, ivSoundSearch,
          rlTabs, tabs, viewPagerSound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
