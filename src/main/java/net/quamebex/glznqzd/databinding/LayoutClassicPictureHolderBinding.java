/*
 * Binds layout_classic_picture_holder, whose root is a CardView holding a picture image view and a
 * name text view. inflate passes the inflated root to bind. bind looks up the image first and then
 * the name. It builds the binding only when both are found and otherwise throws naming the first
 * missing id.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutClassicPictureHolderBinding implements ViewBinding {
  /**
   * The root is a CardView, so getRoot returns that type and bind casts to it after both lookups
   * succeed.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivClassicPicture;

  @NonNull
  public final TextView tvClassicPictureName;

  private LayoutClassicPictureHolderBinding(@NonNull CardView rootView,
      @NonNull ImageView ivClassicPicture, @NonNull TextView tvClassicPictureName) {
    this.rootView = rootView;
    this.ivClassicPicture = ivClassicPicture;
    this.tvClassicPictureName = tvClassicPictureName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClassicPictureHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClassicPictureHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the CardView root while parent still supplies layout
    // parameters. A manual attach needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_classic_picture_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClassicPictureHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_classic_picture;
      ImageView ivClassicPicture = rootView.findViewById(id);
      if (ivClassicPicture == null) {
        break missingId;
      }

      // Runs only after iv_classic_picture was found. If both views are missing, the message names
      // the image id, and this lookup never happens.
      id = R.id.tv_classic_picture_name;
      TextView tvClassicPictureName = rootView.findViewById(id);
      if (tvClassicPictureName == null) {
        break missingId;
      }

      return new LayoutClassicPictureHolderBinding((CardView) rootView, ivClassicPicture,
          tvClassicPictureName);
    }
    // Reached only through a break; id holds iv_classic_picture or tv_classic_picture_name,
    // whichever failed first, and getResourceName spells it out for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
