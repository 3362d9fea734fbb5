/*
 * Builds a typed holder for the picture-slide activity layout, whose root is a FrameLayout holding
 * a LinearLayout and a SlideView. Either inflate overload leads to bind, which looks each child up
 * by id once and keeps it in a final field, so callers reach the views without repeated lookups.
 */
package net.melvono.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.R;
import net.melvono.base.myview.photo.SlideView;

public final class ActivityPictureSlideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final SlideView slideView;

  private ActivityPictureSlideBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout linearLayout,
      @NonNull SlideView slideView) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.slideView = slideView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added with addView, which gives the same tree
    // either way; a true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_picture_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureSlideBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to one error path, with id still holding the
    // id that was not found.
    missingId: {
      id = R.id_2.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id_2.slideView;
      SlideView slideView = rootView.findViewById(id);
      if (slideView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPictureSlideBinding((FrameLayout) rootView, linearLayout, slideView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
