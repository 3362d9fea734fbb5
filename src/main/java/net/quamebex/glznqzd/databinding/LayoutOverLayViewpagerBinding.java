/*
 * Binds the layout_over_lay_viewpager layout to two image views, card_iv and over_lay_icon, and to
 * a title and a subtitle text view, all under a LinearLayout root. The inflate overloads inflate
 * the layout and call bind. bind resolves the four children in a fixed order and throws with the
 * name of the first child that is absent, so a holder is only built when every field can be
 * filled.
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

public final class LayoutOverLayViewpagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * card_iv and over_lay_icon are separate ImageViews, and each one is required.
   */
  @NonNull
  public final ImageView cardIv;

  @NonNull
  public final ImageView overLayIcon;

  @NonNull
  public final TextView tvOverLaySubTitle;

  @NonNull
  public final TextView tvOverLayTitle;

  private LayoutOverLayViewpagerBinding(@NonNull LinearLayout rootView, @NonNull ImageView cardIv,
      @NonNull ImageView overLayIcon, @NonNull TextView tvOverLaySubTitle,
      @NonNull TextView tvOverLayTitle) {
    this.rootView = rootView;
    this.cardIv = cardIv;
    this.overLayIcon = overLayIcon;
    this.tvOverLaySubTitle = tvOverLaySubTitle;
    this.tvOverLayTitle = tvOverLayTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOverLayViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOverLayViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only affects the root's layout params here; it becomes the root's container only
    // when attachToParent is true and addView runs.
    View root = inflater.inflate(R.layout.layout_over_lay_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOverLayViewpagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of the checks is card_iv, then over_lay_icon, then the subtitle, then the title;
      // this order decides which ID the exception reports when several are missing.
      id = R.id.card_iv;
      ImageView cardIv = (ImageView) rootView.findViewById(id);
      if (cardIv == null) {
        break missingId;
      }

      id = R.id.over_lay_icon;
      ImageView overLayIcon = (ImageView) rootView.findViewById(id);
      if (overLayIcon == null) {
        break missingId;
      }

      id = R.id.tv_over_lay_sub_title;
      TextView tvOverLaySubTitle = (TextView) rootView.findViewById(id);
      if (tvOverLaySubTitle == null) {
        break missingId;
      }

      id = R.id.tv_over_lay_title;
      TextView tvOverLayTitle = (TextView) rootView.findViewById(id);
      if (tvOverLayTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, after every child has been found.
      return new LayoutOverLayViewpagerBinding((LinearLayout) rootView, cardIv, overLayIcon,
          tvOverLaySubTitle, tvOverLayTitle);
    }
    // For example, if card_iv exists but over_lay_icon does not, id was set to R.id.over_lay_icon
    // just before the break, so the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
