/*
 * Binds the popular home layout: an operation panel, a sound row, five text views and a video
 * player, each found once and kept as a final public field. Callers create it through either
 * inflate overload or, for an existing view, through bind. Every path ends in bind, which verifies
 * all eight children before the constructor runs. So an instance is either complete or an
 * exception is thrown instead.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;
import net.quamebex.image.video.view.VideoPlayerView;

public final class FragmentPopularHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPopularOperate;

  @NonNull
  public final LinearLayout llPopularHomeToSound;

  @NonNull
  public final TextView tvPopularHomeCollection;

  @NonNull
  public final TextView tvPopularHomeGood;

  @NonNull
  public final TextView tvPopularHomeMore;

  @NonNull
  public final TextView tvPopularHomeShare;

  @NonNull
  public final TextView tvPopularHomeTitle;

  @NonNull
  public final VideoPlayerView vpPopularHomePlayer;

  /**
   * Being private, it is reached only from bind, which has already checked every argument for
   * null; the constructor itself checks nothing.
   */
  private FragmentPopularHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPopularOperate, @NonNull LinearLayout llPopularHomeToSound,
      @NonNull TextView tvPopularHomeCollection, @NonNull TextView tvPopularHomeGood,
      @NonNull TextView tvPopularHomeMore, @NonNull TextView tvPopularHomeShare,
      @NonNull TextView tvPopularHomeTitle, @NonNull VideoPlayerView vpPopularHomePlayer) {
    this.rootView = rootView;
    this.clPopularOperate = clPopularOperate;
    this.llPopularHomeToSound = llPopularHomeToSound;
    this.tvPopularHomeCollection = tvPopularHomeCollection;
    this.tvPopularHomeGood = tvPopularHomeGood;
    this.tvPopularHomeMore = tvPopularHomeMore;
    this.tvPopularHomeShare = tvPopularHomeShare;
    this.tvPopularHomeTitle = tvPopularHomeTitle;
    this.vpPopularHomePlayer = vpPopularHomePlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPopularHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPopularHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; attaching is done below only when attachToParent is true, so a
    // caller passing true must supply a non-null parent.
    View root = inflater.inflate(R.layout.fragment_popular_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPopularHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Each step stores the ID before the lookup, so after a break id still holds the one that
    // failed. For example, if tv_popular_home_good and tv_popular_home_title are both missing, the
    // message names tv_popular_home_good because it is checked earlier.
    missingId: {
      id = R.Id.cl_popular_operate;
      ConstraintLayout clPopularOperate = rootView.findViewById(id);
      if (clPopularOperate == null) {
        break missingId;
      }

      id = R.Id.ll_popular_home_to_sound;
      LinearLayout llPopularHomeToSound = rootView.findViewById(id);
      if (llPopularHomeToSound == null) {
        break missingId;
      }

      id = R.Id.tv_popular_home_collection;
      TextView tvPopularHomeCollection = rootView.findViewById(id);
      if (tvPopularHomeCollection == null) {
        break missingId;
      }

      id = R.Id.tv_popular_home_good;
      TextView tvPopularHomeGood = rootView.findViewById(id);
      if (tvPopularHomeGood == null) {
        break missingId;
      }

      id = R.Id.tv_popular_home_more;
      TextView tvPopularHomeMore = rootView.findViewById(id);
      if (tvPopularHomeMore == null) {
        break missingId;
      }

      id = R.Id.tv_popular_home_share;
      TextView tvPopularHomeShare = rootView.findViewById(id);
      if (tvPopularHomeShare == null) {
        break missingId;
      }

      id = R.Id.tv_popular_home_title;
      TextView tvPopularHomeTitle = rootView.findViewById(id);
      if (tvPopularHomeTitle == null) {
        break missingId;
      }

      // The player is checked last, so it is reported only when all seven earlier views were
      // found.
      id = R.Id.vp_popular_home_player;
      VideoPlayerView vpPopularHomePlayer = rootView.findViewById(id);
      if (vpPopularHomePlayer == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a ConstraintLayout; any other type
      // fails here with ClassCastException.
      return new FragmentPopularHomeBinding((ConstraintLayout) rootView, clPopularOperate,
          llPopularHomeToSound, tvPopularHomeCollection, tvPopularHomeGood, tvPopularHomeMore,
          tvPopularHomeShare, tvPopularHomeTitle, vpPopularHomePlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
