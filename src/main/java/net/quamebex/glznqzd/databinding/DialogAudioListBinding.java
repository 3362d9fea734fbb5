/*
 * Turns the dialog_audio_list layout into a typed holder for its root LinearLayout and the two
 * children found by the tabs and viewPager ids. Either inflate overload inflates the layout and
 * hands the new root to bind. bind looks up each child in turn and builds the instance only when
 * every lookup succeeds, so the public fields are never null once construction returns.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.CustomViewPager;
import net.melvono.base.myview.MyTabLayout;
import net.quamebex.glznqzd.R;

public final class DialogAudioListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTabLayout tabs;

  @NonNull
  public final CustomViewPager viewPager;

  private DialogAudioListBinding(@NonNull LinearLayout rootView, @NonNull MyTabLayout tabs,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false here, so the parent only supplies layout parameters and attaching
    // happens below. A true flag with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_audio_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tabs;
      MyTabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      CustomViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new DialogAudioListBinding((LinearLayout) rootView, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
