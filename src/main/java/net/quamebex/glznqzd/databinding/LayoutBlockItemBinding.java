/*
 * Binds layout_block_item, a LinearLayout root with one required text view, to typed fields.
 * inflate passes the inflated root to bind, which looks up tv_block_item and either builds the
 * binding or throws with the name of the missing id.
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

public final class LayoutBlockItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBlockItem;

  private LayoutBlockItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBlockItem) {
    this.rootView = rootView;
    this.tvBlockItem = tvBlockItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBlockItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBlockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root rather than the parent.
    // When attachToParent is true the view is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_block_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBlockItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_block_item;
      TextView tvBlockItem = rootView.findViewById(id);
      if (tvBlockItem == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException
      // instead of the missing-id error.
      return new LayoutBlockItemBinding((LinearLayout) rootView, tvBlockItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
