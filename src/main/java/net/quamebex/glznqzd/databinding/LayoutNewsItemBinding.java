/*
 * Binds the layout_news_item layout to one image view and six text views, with a ConstraintLayout
 * root that is also exposed as clItem. The inflate overloads inflate the layout and call bind.
 * bind checks the children in this order: iv_icon, tv_sub1, tv_sub2, tv_sub3, tv_time, tv_title,
 * tv_top. It returns a holder only when all seven are found. Otherwise it throws a
 * NullPointerException that names the first child missing in that order, and the lookups after it
 * are skipped.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutNewsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clItem is not a separate child; it is the root view under a second name.
   */
  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvSub1;

  @NonNull
  public final TextView tvSub2;

  @NonNull
  public final TextView tvSub3;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTop;

  private LayoutNewsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItem, @NonNull ImageView ivIcon, @NonNull TextView tvSub1,
      @NonNull TextView tvSub2, @NonNull TextView tvSub3, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivIcon = ivIcon;
    this.tvSub1 = tvSub1;
    this.tvSub2 = tvSub2;
    this.tvSub3 = tvSub3;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params but is not attached to here; the addView below does
    // that only when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.layout_news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast to ConstraintLayout happens before any lookup, so a root of the wrong type fails
      // with a ClassCastException even when every child exists.
      ConstraintLayout clItem = (ConstraintLayout) rootView;

      // From here on, id is moved forward before each lookup. For example, if tv_sub3 and tv_time
      // are both missing, the break happens at tv_sub3, and that is the ID reported.
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_sub1;
      TextView tvSub1 = (TextView) rootView.findViewById(id);
      if (tvSub1 == null) {
        break missingId;
      }

      id = R.id.tv_sub2;
      TextView tvSub2 = (TextView) rootView.findViewById(id);
      if (tvSub2 == null) {
        break missingId;
      }

      id = R.id.tv_sub3;
      TextView tvSub3 = (TextView) rootView.findViewById(id);
      if (tvSub3 == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = (TextView) rootView.findViewById(id);
      if (tvTop == null) {
        break missingId;
      }

      // Every argument has passed its null check by now, which keeps the NonNull annotations on
      // the fields true.
      return new LayoutNewsItemBinding((ConstraintLayout) rootView, clItem, ivIcon, tvSub1, tvSub2,
          tvSub3, tvTime, tvTitle, tvTop);
    }
    // Turns the int ID saved at the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
