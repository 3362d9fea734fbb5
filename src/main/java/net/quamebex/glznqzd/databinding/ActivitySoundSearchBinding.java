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

import net.melvono.base.myview.recycleview.MyRecycleView;
import net.melvono.base.myview.text.EditTextWithDel;
import net.quamebex.glznqzd.R;

/**
 * A view binding class for the layout file {@code activity_sound_search.xml}. This class
 * provides direct access to the views that have IDs and it caches their references for fast
 * future access. It also contains methods to inflate the layout.
 */
public final class ActivitySoundSearchBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A reference to the view with id {@code R.id.et_search}.
   */
  @NonNull
  public final EditTextWithDel etSearch;

  /**
   * A reference to the view with id {@code R.id.iv_back}.
   */
  @NonNull
  public final ImageView ivBack;

  /**
   * A reference to the view with id {@code R.id.iv_voice}.
   */
  @NonNull
  public final ImageView ivVoice;

  /**
   * A reference to the view with id {@code R.id.rv_history}.
   */
  @NonNull
  public final MyRecycleView rvHistory;

  /**
   * A reference to the view with id {@code R.id.rv_hot}.
   */
  @NonNull
  public final MyRecycleView rvHot;

  /**
   * A reference to the view with id {@code R.id.rv_search}.
   */
  @NonNull
  public final MyRecycleView rvSearch;

  /**
   * A reference to the view with id {@code R.id.tv_history}.
   */
  @NonNull
  public final TextView tvHistory;

  /**
   * A reference to the view with id {@code R.id.tv_hot}.
   */
  @NonNull
  public final TextView tvHot;

  /**
   * Only bind calls this constructor, and it does so after every lookup has succeeded, so none of
   * these fields is ever null.
   */
  private ActivitySoundSearchBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextWithDel etSearch, @NonNull ImageView ivBack, @NonNull ImageView ivVoice,
      @NonNull MyRecycleView rvHistory, @NonNull MyRecycleView rvHot,
      @NonNull MyRecycleView rvSearch, @NonNull TextView tvHistory, @NonNull TextView tvHot) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivVoice = ivVoice;
    this.rvHistory = rvHistory;
    this.rvHot = rvHot;
    this.rvSearch = rvSearch;
    this.tvHistory = tvHistory;
    this.tvHot = tvHot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere.
   */
  @NonNull
  public static ActivitySoundSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoundSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params. Attaching is
    // done separately below because inflating with attach set to true returns the parent, and bind
    // must receive the layout root itself.
    View root = inflater.inflate(R.layout.activity_sound_search, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySoundSearchBinding bind(@NonNull View rootView) {
    // Holds the ID of the last lookup, so leaving the block early reports the first view that was
    // missing.
    int id;
    // Views are looked up in this order, and the first missing one stops the search. Later IDs are
    // not checked.
    missingId: {
      id = R.id.et_search;
      EditTextWithDel etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = rootView.findViewById(id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.rv_history;
      MyRecycleView rvHistory = rootView.findViewById(id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.rv_hot;
      MyRecycleView rvHot = rootView.findViewById(id);
      if (rvHot == null) {
        break missingId;
      }

      id = R.id.rv_search;
      MyRecycleView rvSearch = rootView.findViewById(id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = rootView.findViewById(id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_hot;
      TextView tvHot = rootView.findViewById(id);
      if (tvHot == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ActivitySoundSearchBinding((LinearLayout) rootView, etSearch, ivBack, ivVoice,
          rvHistory, rvHot, rvSearch, tvHistory, tvHot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example "net.quamebex.glznqzd:id/et_search"
    // when that view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
