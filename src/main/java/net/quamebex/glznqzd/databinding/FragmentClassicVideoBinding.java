/*
 * Binds the fragment_classic_video layout, whose root is a CardView, to its single required
 * MyBanner child. Inflation follows the same path as the other bindings: inflate, optionally
 * attach to the given parent, then bind, which fails fast if the banner is absent.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.MyBanner;
import net.quamebex.glznqzd.R;

public final class FragmentClassicVideoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MyBanner bannerClassicVideo;

  private FragmentClassicVideoBinding(@NonNull CardView rootView,
      @NonNull MyBanner bannerClassicVideo) {
    this.rootView = rootView;
    this.bannerClassicVideo = bannerClassicVideo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassicVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent with attach false lets the root take layout parameters from it;
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static FragmentClassicVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_classic_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassicVideoBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried, so after the break below it identifies the missing banner for the
    // exception message.
    int id;
    missingId: {
      id = R.id.banner_classic_video;
      MyBanner bannerClassicVideo = rootView.findViewById(id);
      if (bannerClassicVideo == null) {
        break missingId;
      }

      return new FragmentClassicVideoBinding((CardView) rootView, bannerClassicVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
