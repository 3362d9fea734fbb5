/*
 * Binds the fragment_guide layout, a FrameLayout root with two required children found by ID. bind
 * checks btn_guide then iv_guide and throws naming the first that is missing; inflate only builds
 * the layout, optionally attaches it, and delegates to bind.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class FragmentGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so whatever view class the layout uses for btn_guide is accepted without
   * a cast.
   */
  @NonNull
  public final View btnGuide;

  @NonNull
  public final ImageView ivGuide;

  private FragmentGuideBinding(@NonNull FrameLayout rootView, @NonNull View btnGuide,
      @NonNull ImageView ivGuide) {
    this.rootView = rootView;
    this.btnGuide = btnGuide;
    this.ivGuide = ivGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_guide;
      View btnGuide = rootView.findViewById(id);
      if (btnGuide == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = rootView.findViewById(id);
      if (ivGuide == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups succeed, so a missing child is
      // reported before a wrong root type.
      return new FragmentGuideBinding((FrameLayout) rootView, btnGuide, ivGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
