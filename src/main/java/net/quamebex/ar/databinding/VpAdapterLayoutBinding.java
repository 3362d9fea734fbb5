/*
 * Binds the vp_adapter_layout layout, whose root is a RelativeLayout containing an ArItemImage
 * with id position. inflate builds the hierarchy and passes it to bind, which checks for that one
 * child before constructing the binding, so a returned binding never holds a null view. When the
 * child is absent, bind throws a NullPointerException naming it.
 */
package net.quamebex.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.ar.R;
import net.quamebex.ar.myView.ArItemImage;

public final class VpAdapterLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArItemImage position;

  @NonNull
  public final RelativeLayout root;

  private VpAdapterLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ArItemImage position, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.position = position;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VpAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the returned root is detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the layout root; the view is added to the parent
    // separately below.
    View root = inflater.inflate(R.layout.vp_adapter_layout, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpAdapterLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id; on the first missing view, break out and report that id.
    int id;
    missingId: {
      // Only this lookup can fail, so any error message names position.
      id = R.id.position;
      ArItemImage position = rootView.findViewById(id);
      if (position == null) {
        break missingId;
      }

      // root is not looked up: it is rootView itself, so the root field and getRoot return the
      // same object, and this cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      return new VpAdapterLayoutBinding((RelativeLayout) rootView, position, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
