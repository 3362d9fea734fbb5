/*
 * Gives typed access to the views of the layout R.layout.activity_audio_detail, whose root is a
 * LinearLayout. Either inflate overload turns the layout into a view tree and hands its root to
 * bind. bind resolves sixteen child views, among them a SeekBar, two time TextViews and a
 * MyRecycleView, in a fixed order and stores them with the root in final fields. A missing ID ends
 * the lookup at once with an exception naming that ID, so a returned binding never holds a null
 * field.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.recycleview.MyRecycleView;
import net.quamebex.glznqzd.R;

public final class ActivityAudioDetailBinding implements ViewBinding {
  /**
   * Layout root; bind receives it as a plain View and casts it to LinearLayout only when building
   * the instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClassicBefore;

  @NonNull
  public final ImageView ivClassicMenu;

  @NonNull
  public final ImageView ivClassicNext;

  @NonNull
  public final ImageView ivClassicOperate;

  @NonNull
  public final ImageView ivClassicReload;

  @NonNull
  public final ImageView ivCover;

  /**
   * The field and its resource ID share the name recyclerView; the view under that ID must be a
   * MyRecycleView or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final MyRecycleView recyclerView;

  /**
   * Looked up as SeekBar, so the layout element with ID sb_classic_progress must be a SeekBar or a
   * subclass.
   */
  @NonNull
  public final SeekBar sbClassicProgress;

  @NonNull
  public final TextView tvClassicCurrentTime;

  @NonNull
  public final TextView tvClassicTotalTime;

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

  private ActivityAudioDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivClassicBefore, @NonNull ImageView ivClassicMenu,
      @NonNull ImageView ivClassicNext, @NonNull ImageView ivClassicOperate,
      @NonNull ImageView ivClassicReload, @NonNull ImageView ivCover,
      @NonNull MyRecycleView recyclerView, @NonNull SeekBar sbClassicProgress,
      @NonNull TextView tvClassicCurrentTime, @NonNull TextView tvClassicTotalTime,
      @NonNull TextView tvPopularHomeCollection, @NonNull TextView tvPopularHomeGood,
      @NonNull TextView tvPopularHomeMore, @NonNull TextView tvPopularHomeShare,
      @NonNull TextView tvPopularHomeTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivClassicBefore = ivClassicBefore;
    this.ivClassicMenu = ivClassicMenu;
    this.ivClassicNext = ivClassicNext;
    this.ivClassicOperate = ivClassicOperate;
    this.ivClassicReload = ivClassicReload;
    this.ivCover = ivCover;
    this.recyclerView = recyclerView;
    this.sbClassicProgress = sbClassicProgress;
    this.tvClassicCurrentTime = tvClassicCurrentTime;
    this.tvClassicTotalTime = tvClassicTotalTime;
    this.tvPopularHomeCollection = tvPopularHomeCollection;
    this.tvPopularHomeGood = tvPopularHomeGood;
    this.tvPopularHomeMore = tvPopularHomeMore;
    this.tvPopularHomeShare = tvPopularHomeShare;
    this.tvPopularHomeTitle = tvPopularHomeTitle;
  }

  /**
   * Returns the root exactly as passed to bind; the sixteen child fields are all found beneath it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attaching, so the root gets no
   * layout parameters from a container.
   */
  @NonNull
  public static ActivityAudioDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent the addView
   * call throws.
   */
  @NonNull
  public static ActivityAudioDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and from returning parent; with a parent given, the
    // root still gets layout parameters suited to it.
    View root = inflater.inflate(R.layout.activity_audio_detail, parent, false);
    // Attaching by hand after inflating means bind always gets the layout root, whatever
    // attachToParent is.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree contains all sixteen IDs, not just one made by inflate.
   */
  @NonNull
  public static ActivityAudioDetailBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup; the error path reads it to say which view was absent.
    int id;
    // A failed lookup breaks out of this labeled block; falling out of it is only possible through
    // a break, so the code after it is the error path.
    missingId: {
      id = R.id.iv_back;
      // findViewById checks rootView itself and its descendants; the generic result is cast to the
      // declared type, so a wrong view type throws ClassCastException rather than counting as
      // missing.
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_classic_before;
      ImageView ivClassicBefore = rootView.findViewById(id);
      if (ivClassicBefore == null) {
        break missingId;
      }

      id = R.id.iv_classic_menu;
      ImageView ivClassicMenu = rootView.findViewById(id);
      if (ivClassicMenu == null) {
        break missingId;
      }

      id = R.id.iv_classic_next;
      ImageView ivClassicNext = rootView.findViewById(id);
      if (ivClassicNext == null) {
        break missingId;
      }

      id = R.id.iv_classic_operate;
      ImageView ivClassicOperate = rootView.findViewById(id);
      if (ivClassicOperate == null) {
        break missingId;
      }

      id = R.id.iv_classic_reload;
      ImageView ivClassicReload = rootView.findViewById(id);
      if (ivClassicReload == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      MyRecycleView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sb_classic_progress;
      SeekBar sbClassicProgress = rootView.findViewById(id);
      if (sbClassicProgress == null) {
        break missingId;
      }

      id = R.id.tv_classic_current_time;
      TextView tvClassicCurrentTime = rootView.findViewById(id);
      if (tvClassicCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_classic_total_time;
      TextView tvClassicTotalTime = rootView.findViewById(id);
      if (tvClassicTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_popular_home_collection;
      TextView tvPopularHomeCollection = rootView.findViewById(id);
      if (tvPopularHomeCollection == null) {
        break missingId;
      }

      id = R.id.tv_popular_home_good;
      TextView tvPopularHomeGood = rootView.findViewById(id);
      if (tvPopularHomeGood == null) {
        break missingId;
      }

      id = R.id.tv_popular_home_more;
      TextView tvPopularHomeMore = rootView.findViewById(id);
      if (tvPopularHomeMore == null) {
        break missingId;
      }

      id = R.id.tv_popular_home_share;
      TextView tvPopularHomeShare = rootView.findViewById(id);
      if (tvPopularHomeShare == null) {
        break missingId;
      }

      id = R.id.tv_popular_home_title;
      TextView tvPopularHomeTitle = rootView.findViewById(id);
      if (tvPopularHomeTitle == null) {
        break missingId;
      }

      // All sixteen lookups have succeeded here; the root is cast to LinearLayout, which throws
      // ClassCastException if the layout's top element is another type.
      return new ActivityAudioDetailBinding((LinearLayout) rootView, ivBack, ivClassicBefore,
          ivClassicMenu, ivClassicNext, ivClassicOperate, ivClassicReload, ivCover, recyclerView,
          sbClassicProgress, tvClassicCurrentTime, tvClassicTotalTime, tvPopularHomeCollection,
          tvPopularHomeGood, tvPopularHomeMore, tvPopularHomeShare, tvPopularHomeTitle);
    }
    // Example: with every view up to iv_cover present but recyclerView absent, id holds
    // R.id.recyclerView and the message ends with its "package:id/recyclerView" name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries only the first missing ID; views later in the order are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
