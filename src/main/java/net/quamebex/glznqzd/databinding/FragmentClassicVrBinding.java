/*
 * Gives typed access to the fragment_classic_vr layout: a LinearLayout root and one MyBanner found
 * by ID. Callers either inflate through this class or pass an existing root to bind; either way
 * the banner must be present or bind throws.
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

public final class FragmentClassicVrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyBanner bannerClassicVr;

  private FragmentClassicVrBinding(@NonNull LinearLayout rootView,
      @NonNull MyBanner bannerClassicVr) {
    this.rootView = rootView;
    this.bannerClassicVr = bannerClassicVr;
  }

  /**
   * Returns the LinearLayout that bind cast from its argument, the same object that was inflated
   * or passed in.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassicVrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassicVrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_classic_vr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassicVrBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the block has a single break, taken when banner_classic_vr is not under the
    // root; success returns from inside the block.
    missingId: {
      id = R.id.banner_classic_vr;
      MyBanner bannerClassicVr = rootView.findViewById(id);
      if (bannerClassicVr == null) {
        break missingId;
      }

      return new FragmentClassicVrBinding((LinearLayout) rootView, bannerClassicVr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
