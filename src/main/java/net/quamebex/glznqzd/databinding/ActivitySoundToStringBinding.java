package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

/**
 * A view binding class for the layout file {@code activity_sound_to_string.xml}. This class
 * provides direct access to the views that have IDs and it caches their references for fast
 * future access. It also contains methods to inflate the layout.
 */
public final class ActivitySoundToStringBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A reference to the view with id {@code R.id.cl_lay}.
   */
  @NonNull
  public final ConstraintLayout clLay;

  /**
   * A reference to the view with id {@code R.id.fl_all}.
   */
  @NonNull
  public final FrameLayout flAll;

  /**
   * A reference to the view with id {@code R.id.fl_sts_sound}.
   */
  @NonNull
  public final FrameLayout flStsSound;

  /**
   * A reference to the view with id {@code R.id.iv_sts_back}.
   */
  @NonNull
  public final ImageView ivStsBack;

  /**
   * A reference to the view with id {@code R.id.ll_sound_tip}.
   */
  @NonNull
  public final LinearLayout llSoundTip;

  /**
   * A reference to the view with id {@code R.id.ll_sound_tip2}.
   */
  @NonNull
  public final LinearLayout llSoundTip2;

  /**
   * A reference to the view with id {@code R.id.tv_sts_content}.
   */
  @NonNull
  public final TextView tvStsContent;

  /**
   * A reference to the view with id {@code R.id.tv_sts_time}.
   */
  @NonNull
  public final TextView tvStsTime;

  /**
   * flAll and rootView are the same FrameLayout object, so layout changes made through either one
   * affect both.
   */
  private ActivitySoundToStringBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clLay, @NonNull FrameLayout flAll,
      @NonNull FrameLayout flStsSound, @NonNull ImageView ivStsBack,
      @NonNull LinearLayout llSoundTip, @NonNull LinearLayout llSoundTip2,
      @NonNull TextView tvStsContent, @NonNull TextView tvStsTime) {
    this.rootView = rootView;
    this.clLay = clLay;
    this.flAll = flAll;
    this.flStsSound = flStsSound;
    this.ivStsBack = ivStsBack;
    this.llSoundTip = llSoundTip;
    this.llSoundTip2 = llSoundTip2;
    this.tvStsContent = tvStsContent;
    this.tvStsTime = tvStsTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySoundToStringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoundToStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, so bind always gets
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_sound_to_string, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySoundToStringBinding bind(@NonNull View rootView) {
    // Keeps the most recent ID looked up so the failure message names the first missing view.
    int id;
    // fl_all is never looked up, so it can never be reported as missing. Every other view must
    // exist, or the block is left at the first one absent.
    missingId: {
      id = R.id.cl_lay;
      ConstraintLayout clLay = rootView.findViewById(id);
      if (clLay == null) {
        break missingId;
      }

      // The root view itself is the fl_all layout.
      FrameLayout flAll = (FrameLayout) rootView;

      // rootView has already been cast to FrameLayout above, so a root of another type fails with
      // ClassCastException before this lookup runs.
      id = R.id.fl_sts_sound;
      FrameLayout flStsSound = rootView.findViewById(id);
      if (flStsSound == null) {
        break missingId;
      }

      id = R.id.iv_sts_back;
      ImageView ivStsBack = rootView.findViewById(id);
      if (ivStsBack == null) {
        break missingId;
      }

      id = R.id.ll_sound_tip;
      LinearLayout llSoundTip = rootView.findViewById(id);
      if (llSoundTip == null) {
        break missingId;
      }

      id = R.id.ll_sound_tip2;
      LinearLayout llSoundTip2 = rootView.findViewById(id);
      if (llSoundTip2 == null) {
        break missingId;
      }

      id = R.id.tv_sts_content;
      TextView tvStsContent = rootView.findViewById(id);
      if (tvStsContent == null) {
        break missingId;
      }

      id = R.id.tv_sts_time;
      TextView tvStsTime = rootView.findViewById(id);
      if (tvStsTime == null) {
        break missingId;
      }

      return new ActivitySoundToStringBinding((FrameLayout) rootView, clLay, flAll, flStsSound,
          ivStsBack, llSoundTip, llSoundTip2, tvStsContent, tvStsTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without tv_sts_time fails with "Missing required view with ID:
    // net.quamebex.glznqzd:id/tv_sts_time".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
