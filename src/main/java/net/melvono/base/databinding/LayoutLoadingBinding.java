/*
 * Holds typed references to the layout_loading views: a LinearLayout root with a progress bar and
 * a state text view. The inflate overloads inflate the layout and pass the result to bind, which
 * finds both children by ID and throws a NullPointerException naming the first missing one.
 */
package net.melvono.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.R;

public final class LayoutLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDialogState;

  private LayoutLoadingBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull TextView tvDialogState) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvDialogState = tvDialogState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false only supplies layout params; the optional attach
    // happens through addView just below.
    View root = inflater.inflate(R.layout.layout_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id left at the searched ID, and the exception after the
    // block uses it to name that view.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_dialog_state;
      TextView tvDialogState = rootView.findViewById(id);
      if (tvDialogState == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws.
      return new LayoutLoadingBinding((LinearLayout) rootView, progressBar, tvDialogState);
    }
    // For example, a layout without tv_dialog_state breaks out at the second check, and the
    // message names tv_dialog_state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
