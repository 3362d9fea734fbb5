/*
 * Binds the layout_home_new_block_item layout, a LinearLayout root with a single required
 * TextView, tv_block_item. inflate builds the tree and passes it to bind, which either returns a
 * binding with both references set or throws a NullPointerException naming tv_block_item.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutHomeNewBlockItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBlockItem;

  private LayoutHomeNewBlockItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBlockItem) {
    this.rootView = rootView;
    this.tvBlockItem = tvBlockItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeNewBlockItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeNewBlockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_home_new_block_item, parent, false);
    if (attachToParent) {
      // Runs before bind, so the root is already a child of parent when the text lookup happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeNewBlockItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tv_block_item;
      TextView tvBlockItem = rootView.findViewById(id);
      if (tvBlockItem == null) {
        break missingId;
      }

      // Reached only when tv_block_item exists; the root is cast to LinearLayout here, so a root
      // of any other type throws ClassCastException.
      return new LayoutHomeNewBlockItemBinding((LinearLayout) rootView, tvBlockItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
