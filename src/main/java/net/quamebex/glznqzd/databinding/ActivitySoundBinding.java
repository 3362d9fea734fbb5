package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import net.quamebex.glznqzd.R;

/**
 * The layout is a lone ViewPager, so no child lookups are needed. The root and viewPager refer to
 * the same object.
 */
public final class ActivitySoundBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager viewPager;

  private ActivitySoundBinding(@NonNull ViewPager rootView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  /**
   * Inflate the layout for this binding from the given {@code layoutInflater} without a parent.
   * @param layoutInflater the {@code LayoutInflater} from which {@code inflate} needs to be called.
   * @return An instance of ActivitySoundBinding for the inflated layout.
   */
  public static ActivitySoundBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate the layout for this binding from the given {@code layoutInflater}.
   * @param layoutInflater the {@code LayoutInflater} from which {@code inflate} needs to be called.
   * @param parent an optional parent {@code ViewGroup} used only for extracting the {@code LayoutParams} for the inflated layout.
   * If {@code parent} is not null and {@code attachToParent} is {@code false}, {@code parent} will not be modified.
   * @param attachToParent whether each inflated layout should be attached to the {@code parent} ViewGroup.
   * @return An instance of ActivitySoundBinding for the inflated layout.
   */
  public static ActivitySoundBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the ViewPager itself is returned. If attachToParent is true, parent
    // must be non-null.
    View root = layoutInflater.inflate(R.layout.activity_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind the {@code rootView} into an instance of ActivitySoundBinding.
   * @param rootView the root {@code View} for the layout being bound.
   * @return An instance of ActivitySoundBinding bound to {@code rootView}.
   */
  public static ActivitySoundBinding bind(@NonNull View rootView) {
    // A null argument is the only failure reported by name; there are no child ids to check.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a ViewPager.
    ViewPager viewPager = (ViewPager) rootView;
    return new ActivitySoundBinding((ViewPager) rootView, viewPager);
  }
}
