/*
 * Inflates the voice child item layout and exposes a cover ImageView, a hot TextView, a name
 * TextView and llItem, which is the LinearLayout root. bind runs three ID lookups in order and
 * takes llItem from the root by cast, so any holder it returns has all five fields non-null. A
 * missing child or a wrong root type ends in an exception instead.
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

public final class LayoutVoiceChildItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvHot;

  @NonNull
  public final TextView tvName;

  private LayoutVoiceChildItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover,
      @NonNull LinearLayout llItem, @NonNull TextView tvHot, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.llItem = llItem;
    this.tvHot = tvHot;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVoiceChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload equal to passing a null parent and false, so the result is detached and
    // has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVoiceChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_voice_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVoiceChildItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = (ImageView) rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      // The cast sits between the iv_cover and tv_hot checks, so a wrong root type is reported as
      // ClassCastException even when tv_hot or tv_name is also missing.
      LinearLayout llItem = (LinearLayout) rootView;

      id = R.id.tv_hot;
      TextView tvHot = (TextView) rootView.findViewById(id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutVoiceChildItemBinding((LinearLayout) rootView, ivCover, llItem, tvHot,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown, not returned, so bind never yields null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
