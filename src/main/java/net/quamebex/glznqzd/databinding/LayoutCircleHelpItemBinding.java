/*
 * Binds layout_circle_help_item, a LinearLayout root holding a number card, a number text and a
 * title text. inflate passes the inflated root to bind. bind checks cv_num, tv_num and tv_title in
 * that order and throws naming the first missing one. llLay is not a separate child: it is the
 * root itself.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutCircleHelpItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvNum;

  /**
   * Same object as rootView and getRoot, exposed under its own name.
   */
  @NonNull
  public final LinearLayout llLay;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvTitle;

  private LayoutCircleHelpItemBinding(@NonNull LinearLayout rootView, @NonNull CardView cvNum,
      @NonNull LinearLayout llLay, @NonNull TextView tvNum, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvNum = cvNum;
    this.llLay = llLay;
    this.tvNum = tvNum;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCircleHelpItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCircleHelpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root. attachToParent then adds it
    // manually and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_circle_help_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCircleHelpItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cv_num;
      CardView cvNum = rootView.findViewById(id);
      if (cvNum == null) {
        break missingId;
      }

      // Taken from the root by a cast, so it needs no id check. Because it sits after the cv_num
      // lookup, a root that is not a LinearLayout throws ClassCastException only once the card has
      // been found.
      LinearLayout llLay = (LinearLayout) rootView;

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutCircleHelpItemBinding((LinearLayout) rootView, cvNum, llLay, tvNum, tvTitle);
    }
    // Reached only through a break; id holds the first of cv_num, tv_num or tv_title that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
