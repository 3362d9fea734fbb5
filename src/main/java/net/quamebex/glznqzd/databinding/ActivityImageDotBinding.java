/*
 * Wraps the activity_image_dot layout: a LinearLayout root with one required ImageDotLayout.
 * inflate builds the tree and delegates to bind. bind resolves that one child and holds both views
 * in final fields, throwing rather than returning a binding with a null view.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.myview.imagedot.ImageDotLayout;

public final class ActivityImageDotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageDotLayout idlIdlPhoto;

  private ActivityImageDotBinding(@NonNull LinearLayout rootView,
      @NonNull ImageDotLayout idlIdlPhoto) {
    this.rootView = rootView;
    this.idlIdlPhoto = idlIdlPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached. The addView
    // below attaches it only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_image_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageDotBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.idl_idl_photo;
      ImageDotLayout idlIdlPhoto = rootView.findViewById(id);
      if (idlIdlPhoto == null) {
        break missingId;
      }

      return new ActivityImageDotBinding((LinearLayout) rootView, idlIdlPhoto);
    }
    // Reached only after a failed lookup. The message ends with that view's resource name, here
    // one ending in id/idl_idl_photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
