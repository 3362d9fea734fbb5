/*
 * Inflates the service item layout and binds its LinearLayout root, a RecyclerView and a title
 * TextView into one holder. Both inflate overloads end in bind, which finds each child by ID and
 * either builds the holder or throws naming the first ID it could not find.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutService2ItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvChildService;

  @NonNull
  public final TextView tvTitle;

  private LayoutService2ItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvChildService, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvChildService = rvChildService;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutService2ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutService2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the explicit addView
    // below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_service2_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutService2ItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the ID just searched,
    // so the message below names that exact view.
    missingId: {
      id = R.id.rv_child_service;
      RecyclerView rvChildService = (RecyclerView) rootView.findViewById(id);
      if (rvChildService == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose top element is not a LinearLayout fails
      // here with a ClassCastException.
      return new LayoutService2ItemBinding((LinearLayout) rootView, rvChildService, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
