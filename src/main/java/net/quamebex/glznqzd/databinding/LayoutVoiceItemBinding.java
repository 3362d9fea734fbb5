/*
 * Binds the voice item layout, whose CardView root doubles as cvItem, to a state ImageView and a
 * name TextView. bind casts the root before any lookup, then checks iv_state and tv_name in that
 * order and throws naming the first one missing.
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

public final class LayoutVoiceItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as the private root field, exposed publicly under its own name.
   */
  @NonNull
  public final CardView cvItem;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView tvName;

  private LayoutVoiceItemBinding(@NonNull CardView rootView, @NonNull CardView cvItem,
      @NonNull ImageView ivState, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cvItem = cvItem;
    this.ivState = ivState;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gives the inflater the parent for layout params without attaching, so the call returns the
    // card itself.
    View root = inflater.inflate(R.layout.layout_voice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVoiceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast first, so a non-CardView root throws ClassCastException before any child is checked;
      // no break precedes the first assignment to id, so the message never reads an unset value.
      CardView cvItem = (CardView) rootView;

      id = R.id.iv_state;
      ImageView ivState = (ImageView) rootView.findViewById(id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutVoiceItemBinding((CardView) rootView, cvItem, ivState, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
