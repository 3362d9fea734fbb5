/*
 * Holds typed references to the layout_search views: a ConstraintLayout root with a search icon
 * image and a search text view. The inflate overloads inflate the layout and hand it to bind,
 * which finds both children by ID in order and throws a NullPointerException naming the first one
 * it cannot find.
 */
package net.melvono.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.R;

public final class LayoutSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final TextView tvSearch;

  private LayoutSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSearchIcon,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.ivSearchIcon = ivSearchIcon;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block leaves id set to the view that was not found, so the
    // message after it points at that view.
    missingId: {
      id = R.id.iv_search_icon;
      ImageView ivSearchIcon = rootView.findViewById(id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      // This binding's root must be a ConstraintLayout, unlike the LinearLayout roots used by the
      // other bindings; any other root type fails at this cast.
      return new LayoutSearchBinding((ConstraintLayout) rootView, ivSearchIcon, tvSearch);
    }
    // getResourceName converts the int ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
