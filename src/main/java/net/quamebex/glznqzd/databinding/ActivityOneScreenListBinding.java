/*
 * Holds typed references to the views of the one-screen list layout: a ConstraintLayout root and
 * 18 children, including three RecyclerViews, a pager, a BottomDialogView, image views and text
 * views. The two inflate methods create the tree and pass its root to bind. bind can also be used
 * alone on an existing tree. bind looks up every child by id and calls the private constructor
 * only after all 18 lookups have succeeded. As a result, every public field of a built instance
 * refers to a live view in that tree, and the fields never change afterwards.
 */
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.CustomViewPager;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.myview.sound.BottomDialogView;

public final class ActivityOneScreenListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomDialogView classicMapDetailDialog;

  @NonNull
  public final FrameLayout flClassicMapGray;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llClassicMapEmpty;

  @NonNull
  public final CustomViewPager navDialogCustomVp;

  @NonNull
  public final RecyclerView rvClassicMapLabelList;

  @NonNull
  public final RecyclerView rvClassicMapList;

  @NonNull
  public final RecyclerView scenicSpotTabs;

  @NonNull
  public final TextView tvDialogClassicMapDetailBtn;

  @NonNull
  public final TextView tvDialogClassicMapDetailSubTitle;

  @NonNull
  public final TextView tvDialogClassicMapDetailTitle;

  @NonNull
  public final TextView tvDialogNavPicture;

  @NonNull
  public final TextView tvDialogNavRadio;

  @NonNull
  public final TextView tvDialogNavVideo;

  @NonNull
  public final TextView tvDialogNavVr;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * This constructor is only reached from bind, after every lookup has returned non-null. The
   * arguments follow the same order as the fields, so adding a view means changing the field list,
   * this signature and the call in bind together.
   */
  private ActivityOneScreenListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomDialogView classicMapDetailDialog, @NonNull FrameLayout flClassicMapGray,
      @NonNull ImageView ivBack, @NonNull ImageView ivRight,
      @NonNull LinearLayout llClassicMapEmpty, @NonNull CustomViewPager navDialogCustomVp,
      @NonNull RecyclerView rvClassicMapLabelList, @NonNull RecyclerView rvClassicMapList,
      @NonNull RecyclerView scenicSpotTabs, @NonNull TextView tvDialogClassicMapDetailBtn,
      @NonNull TextView tvDialogClassicMapDetailSubTitle,
      @NonNull TextView tvDialogClassicMapDetailTitle, @NonNull TextView tvDialogNavPicture,
      @NonNull TextView tvDialogNavRadio, @NonNull TextView tvDialogNavVideo,
      @NonNull TextView tvDialogNavVr, @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.classicMapDetailDialog = classicMapDetailDialog;
    this.flClassicMapGray = flClassicMapGray;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.llClassicMapEmpty = llClassicMapEmpty;
    this.navDialogCustomVp = navDialogCustomVp;
    this.rvClassicMapLabelList = rvClassicMapLabelList;
    this.rvClassicMapList = rvClassicMapList;
    this.scenicSpotTabs = scenicSpotTabs;
    this.tvDialogClassicMapDetailBtn = tvDialogClassicMapDetailBtn;
    this.tvDialogClassicMapDetailSubTitle = tvDialogClassicMapDetailSubTitle;
    this.tvDialogClassicMapDetailTitle = tvDialogClassicMapDetailTitle;
    this.tvDialogNavPicture = tvDialogNavPicture;
    this.tvDialogNavRadio = tvDialogNavRadio;
    this.tvDialogNavVideo = tvDialogNavVideo;
    this.tvDialogNavVr = tvDialogNavVr;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same view that was handed to bind, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityOneScreenListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, for a caller that will set the root
    // itself, for example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOneScreenListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create layout params that match it. Passing false keeps
    // inflate returning the layout root rather than the parent. The root is added only afterwards,
    // and only when asked. If attachToParent is true, parent must be non-null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_one_screen_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOneScreenListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The label lets any failed lookup jump straight past the return to the error path. For
    // example, if only tv_dialog_nav_vr is absent, the first fifteen lookups succeed, id is left
    // holding R.id.tv_dialog_nav_vr, and the message names that resource.
    missingId: {
      // findViewById searches the root and its descendants. If two views share an id, whichever
      // one the search reaches first is bound.
      id = R.id.classic_map_detail_dialog;
      BottomDialogView classicMapDetailDialog = rootView.findViewById(id);
      if (classicMapDetailDialog == null) {
        break missingId;
      }

      id = R.id.fl_classic_map_gray;
      FrameLayout flClassicMapGray = rootView.findViewById(id);
      if (flClassicMapGray == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ll_classic_map_empty;
      LinearLayout llClassicMapEmpty = rootView.findViewById(id);
      if (llClassicMapEmpty == null) {
        break missingId;
      }

      id = R.id.nav_dialog_custom_vp;
      CustomViewPager navDialogCustomVp = rootView.findViewById(id);
      if (navDialogCustomVp == null) {
        break missingId;
      }

      id = R.id.rv_classic_map_label_list;
      // The result is cast to the declared type on assignment. A view with this id that is not a
      // RecyclerView therefore throws ClassCastException instead of breaking to the missing-view
      // path.
      RecyclerView rvClassicMapLabelList = rootView.findViewById(id);
      if (rvClassicMapLabelList == null) {
        break missingId;
      }

      id = R.id.rv_classic_map_list;
      RecyclerView rvClassicMapList = rootView.findViewById(id);
      if (rvClassicMapList == null) {
        break missingId;
      }

      id = R.id.scenic_spot_tabs;
      RecyclerView scenicSpotTabs = rootView.findViewById(id);
      if (scenicSpotTabs == null) {
        break missingId;
      }

      id = R.id.tv_dialog_classic_map_detail_btn;
      TextView tvDialogClassicMapDetailBtn = rootView.findViewById(id);
      if (tvDialogClassicMapDetailBtn == null) {
        break missingId;
      }

      id = R.id.tv_dialog_classic_map_detail_sub_title;
      TextView tvDialogClassicMapDetailSubTitle = rootView.findViewById(id);
      if (tvDialogClassicMapDetailSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_classic_map_detail_title;
      TextView tvDialogClassicMapDetailTitle = rootView.findViewById(id);
      if (tvDialogClassicMapDetailTitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_nav_picture;
      TextView tvDialogNavPicture = rootView.findViewById(id);
      if (tvDialogNavPicture == null) {
        break missingId;
      }

      id = R.id.tv_dialog_nav_radio;
      TextView tvDialogNavRadio = rootView.findViewById(id);
      if (tvDialogNavRadio == null) {
        break missingId;
      }

      id = R.id.tv_dialog_nav_video;
      TextView tvDialogNavVideo = rootView.findViewById(id);
      if (tvDialogNavVideo == null) {
        break missingId;
      }

      id = R.id.tv_dialog_nav_vr;
      TextView tvDialogNavVr = rootView.findViewById(id);
      if (tvDialogNavVr == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root needs it to be the layout's ConstraintLayout; a different root type
      // throws ClassCastException here, after all lookups.
      return new ActivityOneScreenListBinding((ConstraintLayout) rootView, classicMapDetailDialog,
          flClassicMapGray, ivBack, ivRight, llClassicMapEmpty, navDialogCustomVp,
          rvClassicMapLabelList, rvClassicMapList, scenicSpotTabs, tvDialogClassicMapDetailBtn,
          tvDialogClassicMapDetailSubTitle, tvDialogClassicMapDetailTitle, tvDialogNavPicture,
          tvDialogNavRadio, tvDialogNavVideo, tvDialogNavVr, tvRight, tvTitle);
    }
    // A missing view is reported as a NullPointerException whose text ends with the id's
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
