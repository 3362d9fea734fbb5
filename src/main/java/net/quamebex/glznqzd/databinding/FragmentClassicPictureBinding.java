/*
 * Wraps the fragment_classic_picture layout, whose root must be a LinearLayout holding one
 * required MyBanner child. The inflate overloads build that layout and pass its root to bind,
 * which looks up the banner and either returns a binding or throws naming the missing ID.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.MyBanner;
import net.quamebex.glznqzd.R;

public final class FragmentClassicPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyBanner bannerNav;

  private FragmentClassicPictureBinding(@NonNull LinearLayout rootView,
      @NonNull MyBanner bannerNav) {
    this.rootView = rootView;
    this.bannerNav = bannerNav;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassicPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it after
   * inflation; the inflater itself never attaches.
   */
  @NonNull
  public static FragmentClassicPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_classic_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a LinearLayout, and NullPointerException with the
   * resource name of banner_nav if that child is not found under it.
   */
  @NonNull
  public static FragmentClassicPictureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_nav;
      MyBanner bannerNav = rootView.findViewById(id);
      if (bannerNav == null) {
        break missingId;
      }

      return new FragmentClassicPictureBinding((LinearLayout) rootView, bannerNav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
