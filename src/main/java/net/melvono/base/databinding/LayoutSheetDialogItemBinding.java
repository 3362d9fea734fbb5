/*
 * Holds typed references to the layout_sheet_dialog_item views: a LinearLayout root with an item
 * text view and a separator view. inflate inflates the layout and passes it to bind, which finds
 * both children by ID and throws a NullPointerException naming the first one missing.
 */
package net.melvono.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.R;

public final class LayoutSheetDialogItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvItem;

  /**
   * Typed as plain View, so whatever widget carries the v_line ID is accepted here.
   */
  @NonNull
  public final View vLine;

  private LayoutSheetDialogItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvItem,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.tvItem = tvItem;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSheetDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSheetDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below does the attaching when it is
    // requested.
    View root = inflater.inflate(R.layout.layout_sheet_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSheetDialogItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On the first failed lookup control leaves this block with id still set to that view's ID,
    // and the exception after it reports that view.
    missingId: {
      id = R.id.tv_item;
      TextView tvItem = rootView.findViewById(id);
      if (tvItem == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutSheetDialogItemBinding((LinearLayout) rootView, tvItem, vLine);
    }
    // If, say, v_line is absent, tv_item is found, the second check breaks out, and the message
    // names v_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
