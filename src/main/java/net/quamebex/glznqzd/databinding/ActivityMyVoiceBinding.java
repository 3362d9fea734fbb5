/*
 * Ties the activity_my_voice layout's LinearLayout root to an ImageView, a MyTabLayout and a
 * CustomViewPager. bind resolves the three children in order and throws on the first missing one.
 * Otherwise it wraps them with the root in final fields.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.CustomViewPager;
import net.melvono.base.myview.MyTabLayout;
import net.quamebex.glznqzd.R;

public final class ActivityMyVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MyTabLayout tabs;

  @NonNull
  public final CustomViewPager viewPagerVoice;

  private ActivityMyVoiceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull MyTabLayout tabs, @NonNull CustomViewPager viewPagerVoice) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tabs = tabs;
    this.viewPagerVoice = viewPagerVoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for its layout params. The addView below attaches the root on
    // request and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.activity_my_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyVoiceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tabs;
      MyTabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      // The ID is viewPager_voice while the field is viewPagerVoice, so searching layouts for the
      // field name will not find the ID.
      id = R.id.viewPager_voice;
      CustomViewPager viewPagerVoice = rootView.findViewById(id);
      if (viewPagerVoice == null) {
        break missingId;
      }

      // Reached only when all three children are found. If iv_back is present but tabs is not, the
      // error names tabs and the pager is never looked up.
      return new ActivityMyVoiceBinding((LinearLayout) rootView, ivBack, tabs, viewPagerVoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
