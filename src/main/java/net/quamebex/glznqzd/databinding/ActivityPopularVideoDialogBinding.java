/*
 * Binds the popular video dialog layout, whose ConstraintLayout root is exposed both through
 * getRoot and as radioDialog, alongside a VideoPlayerView. The inflate methods create the view
 * tree and pass its root to bind. bind takes the root as radioDialog without a lookup, and finds
 * only the player by id before it builds the instance.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;
import net.quamebex.image.video.view.VideoPlayerView;

public final class ActivityPopularVideoDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout radioDialog;

  @NonNull
  public final VideoPlayerView vpPopularDialog;

  private ActivityPopularVideoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout radioDialog, @NonNull VideoPlayerView vpPopularDialog) {
    this.rootView = rootView;
    this.radioDialog = radioDialog;
    this.vpPopularDialog = vpPopularDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPopularVideoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPopularVideoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed, the layout root comes back for bind to use. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_popular_video_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPopularVideoDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // radioDialog is the root itself, not a lookup, so radioDialog and getRoot() return the same
      // object. This cast runs first, so a root that is not a ConstraintLayout throws
      // ClassCastException before any id is checked.
      ConstraintLayout radioDialog = (ConstraintLayout) rootView;

      id = R.id.vp_popular_dialog;
      VideoPlayerView vpPopularDialog = rootView.findViewById(id);
      if (vpPopularDialog == null) {
        break missingId;
      }

      return new ActivityPopularVideoDialogBinding((ConstraintLayout) rootView, radioDialog,
          vpPopularDialog);
    }
    // Only vp_popular_dialog can reach this path, since it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
