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

import net.melvono.base.mylayout.ContentLayout;
import net.melvono.base.myview.recycleview.DRecycleView;
import net.melvono.base.myview.recycleview.MyRecycleView;
import net.quamebex.glznqzd.R;

/**
 * A view binding class for the layout file {@code activity_sound_voice.xml}. This class
 * provides direct access to the views that have IDs and it caches their references for fast
 * future access. It also contains methods to inflate the layout.
 */
public final class ActivitySoundVoiceBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A reference to the view with id {@code R.id.contentLayout}.
   */
  @NonNull
  public final ContentLayout contentLayout;

  /**
   * A reference to the view with id {@code R.id.iv_back}.
   */
  @NonNull
  public final ImageView ivBack;

  /**
   * A reference to the view with id {@code R.id.ll_search}.
   */
  @NonNull
  public final LinearLayout llSearch;

  /**
   * A reference to the view with id {@code R.id.rv_data}.
   */
  @NonNull
  public final DRecycleView rvData;

  /**
   * A reference to the view with id {@code R.id.rv_essential}.
   */
  @NonNull
  public final MyRecycleView rvEssential;

  /**
   * A reference to the view with id {@code R.id.rv_left}.
   */
  @NonNull
  public final MyRecycleView rvLeft;

  /**
   * A reference to the view with id {@code R.id.rv_voice_type}.
   */
  @NonNull
  public final MyRecycleView rvVoiceType;

  /**
   * A reference to the view with id {@code R.id.tv_title}.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Instances come only from bind, which checks every view for null before calling this.
   */
  private ActivitySoundVoiceBinding(@NonNull LinearLayout rootView,
      @NonNull ContentLayout contentLayout, @NonNull ImageView ivBack,
      @NonNull LinearLayout llSearch, @NonNull DRecycleView rvData,
      @NonNull MyRecycleView rvEssential, @NonNull MyRecycleView rvLeft,
      @NonNull MyRecycleView rvVoiceType, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivBack = ivBack;
    this.llSearch = llSearch;
    this.rvData = rvData;
    this.rvEssential = rvEssential;
    this.rvLeft = rvLeft;
    this.rvVoiceType = rvVoiceType;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySoundVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoundVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only. The manual addView below keeps the
    // returned root as the layout's own root.
    View root = inflater.inflate(R.layout.activity_sound_voice, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySoundVoiceBinding bind(@NonNull View rootView) {
    // After an early break, this still holds the ID that was not found, and that ID goes into the
    // exception message.
    int id;
    // Lookups run in order and stop at the first missing view, so only one missing ID is ever
    // reported.
    missingId: {
      id = R.id.contentLayout;
      ContentLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rv_data;
      // The found view is cast to DRecycleView on assignment. A view with this ID but of another
      // type throws ClassCastException instead of the missing-view error.
      DRecycleView rvData = rootView.findViewById(id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.rv_essential;
      MyRecycleView rvEssential = rootView.findViewById(id);
      if (rvEssential == null) {
        break missingId;
      }

      id = R.id.rv_left;
      MyRecycleView rvLeft = rootView.findViewById(id);
      if (rvLeft == null) {
        break missingId;
      }

      id = R.id.rv_voice_type;
      MyRecycleView rvVoiceType = rootView.findViewById(id);
      if (rvVoiceType == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all lookups have
      // succeeded.
      return new ActivitySoundVoiceBinding((LinearLayout) rootView, contentLayout, ivBack,
          llSearch, rvData, rvEssential, rvLeft, rvVoiceType, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
