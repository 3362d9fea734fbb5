/*
 * Binds the layout_mine_item layout to a tv_title text view and rv_block, a MyRecycleView child,
 * under a LinearLayout root. The inflate overloads inflate the layout and pass the root to bind.
 * bind looks up rv_block first and then tv_title, and it throws a NullPointerException that names
 * the first of them that is absent.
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

import net.melvono.base.myview.recycleview.MyRecycleView;
import net.quamebex.glznqzd.R;

public final class LayoutMineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field has the project's own MyRecycleView type, so the view with the ID rv_block in the
   * layout must be of that type, or the cast in bind fails.
   */
  @NonNull
  public final MyRecycleView rvBlock;

  @NonNull
  public final TextView tvTitle;

  private LayoutMineItemBinding(@NonNull LinearLayout rootView, @NonNull MyRecycleView rvBlock,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvBlock = rvBlock;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left until after inflation; when attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.layout_mine_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMineItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_block;
      // The cast is unchecked at compile time, so a view with this ID but of another type throws
      // ClassCastException here instead of the "missing view" error.
      MyRecycleView rvBlock = (MyRecycleView) rootView.findViewById(id);
      if (rvBlock == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutMineItemBinding((LinearLayout) rootView, rvBlock, tvTitle);
    }
    // If rv_block is present but tv_title is missing, id was moved on to tv_title before the
    // break, so the message names tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
