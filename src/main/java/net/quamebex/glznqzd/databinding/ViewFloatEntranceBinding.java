/*
 * Inflates the float entrance view and binds its ConstraintLayout root, exposed as viewFloat,
 * together with a head ImageView. iv_head is the only lookup, so it is the only ID the
 * missing-view exception can name; a root of another type fails with ClassCastException instead.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class ViewFloatEntranceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHead;

  /**
   * Same object as the private root field, public under this name.
   */
  @NonNull
  public final ConstraintLayout viewFloat;

  private ViewFloatEntranceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivHead,
      @NonNull ConstraintLayout viewFloat) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.viewFloat = viewFloat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the float root itself, which bind then casts;
    // attaching, if asked for, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_float_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatEntranceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_head;
      ImageView ivHead = (ImageView) rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      ConstraintLayout viewFloat = (ConstraintLayout) rootView;

      return new ViewFloatEntranceBinding((ConstraintLayout) rootView, ivHead, viewFloat);
    }
    // Only reached when iv_head is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
