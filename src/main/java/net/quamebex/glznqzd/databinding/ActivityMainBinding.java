/*
 * Maps the activity_main layout to a FrameLayout root plus five TextViews and a CustomViewPager.
 * The inflate overloads create the tree and call bind, which resolves the six children in a fixed
 * order and returns a binding only when all exist. tv_main_home, tv_main_mine and vp_main share
 * their ID constants with ActivityLaunchBinding, though each binding searches only its own
 * inflated tree.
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

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvMainHome;

  @NonNull
  public final TextView tvMainMine;

  @NonNull
  public final TextView tvMainNews;

  @NonNull
  public final TextView tvMainService;

  @NonNull
  public final TextView tvMainSound;

  @NonNull
  public final CustomViewPager vpMain;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull TextView tvMainHome,
      @NonNull TextView tvMainMine, @NonNull TextView tvMainNews, @NonNull TextView tvMainService,
      @NonNull TextView tvMainSound, @NonNull CustomViewPager vpMain) {
    this.rootView = rootView;
    this.tvMainHome = tvMainHome;
    this.tvMainMine = tvMainMine;
    this.tvMainNews = tvMainNews;
    this.tvMainService = tvMainService;
    this.tvMainSound = tvMainSound;
    this.vpMain = vpMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the inflater never attaches. Attaching happens only
    // through addView below, which throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Checks run in this order: home, mine, news, service, sound, then the pager. If only
      // tv_main_sound and vp_main are absent, the exception names tv_main_sound.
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

      id = R.id.tv_main_news;
      TextView tvMainNews = rootView.findViewById(id);
      if (tvMainNews == null) {
        break missingId;
      }

      id = R.id.tv_main_service;
      TextView tvMainService = rootView.findViewById(id);
      if (tvMainService == null) {
        break missingId;
      }

      id = R.id.tv_main_sound;
      TextView tvMainSound = rootView.findViewById(id);
      if (tvMainSound == null) {
        break missingId;
      }

      id = R.id.vp_main;
      CustomViewPager vpMain = rootView.findViewById(id);
      if (vpMain == null) {
        break missingId;
      }

      // If the layout held duplicate IDs, findViewById would return the first match in the tree.
      // The root must be a FrameLayout for this cast to succeed.
      return new ActivityMainBinding((FrameLayout) rootView, tvMainHome, tvMainMine, tvMainNews,
          tvMainService, tvMainSound, vpMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
