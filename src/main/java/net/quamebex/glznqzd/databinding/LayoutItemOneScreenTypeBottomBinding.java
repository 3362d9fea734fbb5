/*
 * Binds the one-screen type bottom item layout: a FrameLayout root containing two LinearLayouts
 * and three text views. inflate creates the tree, and bind resolves all five children by id in a
 * fixed order into final fields. The first child that is missing stops binding with an exception
 * naming its id.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutItemOneScreenTypeBottomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llLay;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvText;

  private LayoutItemOneScreenTypeBottomBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llLay, @NonNull LinearLayout llMore, @NonNull TextView tvMore,
      @NonNull TextView tvNumber, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.llLay = llLay;
    this.llMore = llMore;
    this.tvMore = tvMore;
    this.tvNumber = tvNumber;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemOneScreenTypeBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemOneScreenTypeBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the caller gets a detached root that still carries the parent's
    // LayoutParams, if a parent was given.
    View root = inflater.inflate(R.layout.layout_item_one_screen_type_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemOneScreenTypeBottomBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // Both containers are descendants found by id, not the root. ll_lay is checked first, then
      // ll_more, then the three texts, and the first null decides which id is reported.
      id = R.id.ll_lay;
      LinearLayout llLay = rootView.findViewById(id);
      if (llLay == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = rootView.findViewById(id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // The root must be a FrameLayout. The cast comes after all five lookups, so a type mismatch
      // surfaces only once every id resolves.
      return new LayoutItemOneScreenTypeBottomBinding((FrameLayout) rootView, llLay, llMore, tvMore,
          tvNumber, tvText);
    }
    // id still holds the lookup that failed; its resource name is put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
