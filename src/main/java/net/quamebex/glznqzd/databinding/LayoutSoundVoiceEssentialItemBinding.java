/*
 * Inflates the sound voice essential item layout and exposes its LinearLayout root, a state
 * ImageView and a name TextView. llItem and the root field refer to the same view, because bind
 * takes llItem from the root itself rather than from a lookup. Lookups run in order, state icon
 * then name, and the first one that returns null ends binding with an exception.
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

public final class LayoutSoundVoiceEssentialItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvName;

  private LayoutSoundVoiceEssentialItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivState, @NonNull LinearLayout llItem, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivState = ivState;
    this.llItem = llItem;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSoundVoiceEssentialItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSoundVoiceEssentialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the addView below is the only attach and
    // cannot happen twice.
    View root = inflater.inflate(R.layout.layout_sound_voice_essential_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSoundVoiceEssentialItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_state;
      ImageView ivState = (ImageView) rootView.findViewById(id);
      if (ivState == null) {
        break missingId;
      }

      // No lookup and no null check: llItem is the root itself, so a root of another type throws
      // ClassCastException here, before tv_name is checked.
      LinearLayout llItem = (LinearLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutSoundVoiceEssentialItemBinding((LinearLayout) rootView, ivState, llItem,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
