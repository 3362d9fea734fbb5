/*
 * Binds the voice type left layout, a ConstraintLayout root also exposed as clItem, to a line view
 * and a name TextView. inflate builds the tree, and bind resolves line, then tv_name, throwing on
 * the first one missing, so a returned holder always has all four fields set.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

public final class LayoutVoiceTypeLeftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clItem;

  /**
   * Typed as plain View, so any view type carrying this ID is accepted, and only View members are
   * available without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvName;

  private LayoutVoiceTypeLeftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItem, @NonNull View line, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.line = line;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVoiceTypeLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVoiceTypeLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_voice_type_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVoiceTypeLeftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root type is checked here first; a non-ConstraintLayout root throws ClassCastException
      // before the child lookups run.
      ConstraintLayout clItem = (ConstraintLayout) rootView;

      id = R.id.line;
      // No cast: any view with this ID passes, and only its absence is an error.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutVoiceTypeLeftBinding((ConstraintLayout) rootView, clItem, line, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
