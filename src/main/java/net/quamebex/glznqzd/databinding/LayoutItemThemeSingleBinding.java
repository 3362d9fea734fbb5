/*
 * Gives callers typed references to the image and text views of the layout_item_theme_single
 * layout, so the views are looked up by ID only once. Both inflate overloads build the view tree
 * and pass its root to bind, and bind can also be called on a view that was already inflated. bind
 * finds each required child by ID, and it throws if either child is missing or if the root is not
 * a LinearLayout.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutItemThemeSingleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivThemeSingleTop;

  @NonNull
  public final TextView rvThemeSingleName;

  private LayoutItemThemeSingleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivThemeSingleTop, @NonNull TextView rvThemeSingleName) {
    this.rootView = rootView;
    this.ivThemeSingleTop = ivThemeSingleTop;
    this.rvThemeSingleName = rvThemeSingleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemThemeSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemThemeSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so that the parent is used only to work out the
    // root's layout params. The root is then added by hand below, which means the inflated root is
    // what goes on to bind either way.
    View root = inflater.inflate(R.layout.layout_item_theme_single, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemThemeSingleBinding bind(@NonNull View rootView) {
    // id keeps the ID that was tried last, so after a break it names the first child that was not
    // found. For example, if iv_theme_single_top is absent, the break happens before the text view
    // is searched for, and the message names that image ID.
    int id;
    missingId: {
      id = R.id.iv_theme_single_top;
      ImageView ivThemeSingleTop = (ImageView) rootView.findViewById(id);
      if (ivThemeSingleTop == null) {
        break missingId;
      }

      id = R.id.rv_theme_single_name;
      TextView rvThemeSingleName = (TextView) rootView.findViewById(id);
      if (rvThemeSingleName == null) {
        break missingId;
      }

      return new LayoutItemThemeSingleBinding((LinearLayout) rootView, ivThemeSingleTop,
          rvThemeSingleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
