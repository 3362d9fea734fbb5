/*
 * Holds typed views for the subscribe left item layout: a line ImageView, a name TextView and
 * llItem, which is the LinearLayout root. The three-argument inflate builds the tree against an
 * optional parent and passes it to bind, which can also be called on a view inflated elsewhere.
 * bind either returns a holder with every field non-null or throws.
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

public final class LayoutSubscribeLeftItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvName;

  private LayoutSubscribeLeftItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLine,
      @NonNull LinearLayout llItem, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivLine = ivLine;
    this.llItem = llItem;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubscribeLeftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubscribeLeftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_subscribe_left_item, parent, false);
    // Attaching after inflating with false means the returned root is the item view itself, not
    // the parent, which is what bind needs to cast and search.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubscribeLeftItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_line;
      ImageView ivLine = (ImageView) rootView.findViewById(id);
      if (ivLine == null) {
        break missingId;
      }

      LinearLayout llItem = (LinearLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded, so every final field in the new holder is
      // non-null, matching its annotations.
      return new LayoutSubscribeLeftItemBinding((LinearLayout) rootView, ivLine, llItem, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
