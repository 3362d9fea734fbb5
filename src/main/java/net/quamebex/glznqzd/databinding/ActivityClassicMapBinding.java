/*
 * Gives typed, non-null access to the views of the activity_classic_map layout. Either inflate
 * overload builds the view tree from that layout and hands its root to bind. bind looks up each
 * child by id, casts the root to FrameLayout and passes everything to the private constructor. The
 * result is one immutable holder whose fields the screen code reads instead of calling
 * findViewById itself. bind stops with an exception naming the first view it cannot find, so a
 * binding object only exists with all its fields filled.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.CustomViewPager;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.myview.sound.BottomDialogView;

public final class ActivityClassicMapBinding implements ViewBinding {
  /**
   * Top of the inflated tree, exposed through getRoot; it is the same object as flClassicMap.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BottomDialogView classicMapDetailDialog;

  @NonNull
  public final BottomDialogView classicMapDetailListDialog;

  @NonNull
  public final EditText etClassicMap;

  /**
   * Not found by id: bind casts the root view itself into this field, so it and rootView refer to
   * one FrameLayout.
   */
  @NonNull
  public final FrameLayout flClassicMap;

  @NonNull
  public final FrameLayout flClassicMapGray;

  @NonNull
  public final ImageView ivClassicMapBack;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final LinearLayout llClassicMapEmpty;

  @NonNull
  public final CustomViewPager navDialogCustomVp;

  @NonNull
  public final RecyclerView rvClassicMapLabelList;

  @NonNull
  public final RecyclerView rvClassicMapList;

  @NonNull
  public final RecyclerView rvClassicMapTypes;

  @NonNull
  public final TextView tvClassicMapDetailTitle;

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

  private ActivityClassicMapBinding(@NonNull FrameLayout rootView,
      @NonNull BottomDialogView classicMapDetailDialog,
      @NonNull BottomDialogView classicMapDetailListDialog, @NonNull EditText etClassicMap,
      @NonNull FrameLayout flClassicMap, @NonNull FrameLayout flClassicMapGray,
      @NonNull ImageView ivClassicMapBack, @NonNull ImageView ivVoice,
      @NonNull LinearLayout llClassicMapEmpty, @NonNull CustomViewPager navDialogCustomVp,
      @NonNull RecyclerView rvClassicMapLabelList, @NonNull RecyclerView rvClassicMapList,
      @NonNull RecyclerView rvClassicMapTypes, @NonNull TextView tvClassicMapDetailTitle,
      @NonNull TextView tvDialogClassicMapDetailBtn,
      @NonNull TextView tvDialogClassicMapDetailSubTitle,
      @NonNull TextView tvDialogClassicMapDetailTitle, @NonNull TextView tvDialogNavPicture,
      @NonNull TextView tvDialogNavRadio, @NonNull TextView tvDialogNavVideo,
      @NonNull TextView tvDialogNavVr) {
    this.rootView = rootView;
    this.classicMapDetailDialog = classicMapDetailDialog;
    this.classicMapDetailListDialog = classicMapDetailListDialog;
    this.etClassicMap = etClassicMap;
    this.flClassicMap = flClassicMap;
    this.flClassicMapGray = flClassicMapGray;
    this.ivClassicMapBack = ivClassicMapBack;
    this.ivVoice = ivVoice;
    this.llClassicMapEmpty = llClassicMapEmpty;
    this.navDialogCustomVp = navDialogCustomVp;
    this.rvClassicMapLabelList = rvClassicMapLabelList;
    this.rvClassicMapList = rvClassicMapList;
    this.rvClassicMapTypes = rvClassicMapTypes;
    this.tvClassicMapDetailTitle = tvClassicMapDetailTitle;
    this.tvDialogClassicMapDetailBtn = tvDialogClassicMapDetailBtn;
    this.tvDialogClassicMapDetailSubTitle = tvDialogClassicMapDetailSubTitle;
    this.tvDialogClassicMapDetailTitle = tvDialogClassicMapDetailTitle;
    this.tvDialogNavPicture = tvDialogNavPicture;
    this.tvDialogNavRadio = tvDialogNavRadio;
    this.tvDialogNavVideo = tvDialogNavVideo;
    this.tvDialogNavVr = tvDialogNavVr;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassicMapBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and is left detached;
    // the caller must add it somewhere, for example as the activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassicMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here even when attaching, so inflate returns the layout's own root
    // rather than the parent, while the parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_classic_map, parent, false);
    // A true flag needs a non-null parent, since addView is then called on it; attaching only
    // after inflation means bind below still receives the layout's root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassicMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id in id, so when a null result breaks out of this labelled
    // block, id still holds the view that failed. For example, if et_classic_map is absent, the
    // two dialog lookups succeed, id becomes R.id.et_classic_map, the break skips the rest and the
    // message names that id. Only the first absent view is reported, in the order written here.
    missingId: {
      id = R.id.classic_map_detail_dialog;
      // findViewById searches the root and all its descendants, and its result is cast to the
      // declared type on assignment, so a view of another class under this id fails with
      // ClassCastException rather than null.
      BottomDialogView classicMapDetailDialog = rootView.findViewById(id);
      if (classicMapDetailDialog == null) {
        break missingId;
      }

      id = R.id.classic_map_detail_list_dialog;
      BottomDialogView classicMapDetailListDialog = rootView.findViewById(id);
      if (classicMapDetailListDialog == null) {
        break missingId;
      }

      id = R.id.et_classic_map;
      EditText etClassicMap = rootView.findViewById(id);
      if (etClassicMap == null) {
        break missingId;
      }

      // The root is this view, so no lookup is done; the cast requires the layout's top element to
      // be a FrameLayout, otherwise a ClassCastException is thrown before any later view is
      // checked.
      FrameLayout flClassicMap = (FrameLayout) rootView;

      id = R.id.fl_classic_map_gray;
      FrameLayout flClassicMapGray = rootView.findViewById(id);
      if (flClassicMapGray == null) {
        break missingId;
      }

      id = R.id.iv_classic_map_back;
      ImageView ivClassicMapBack = rootView.findViewById(id);
      if (ivClassicMapBack == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = rootView.findViewById(id);
      if (ivVoice == null) {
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
      RecyclerView rvClassicMapLabelList = rootView.findViewById(id);
      if (rvClassicMapLabelList == null) {
        break missingId;
      }

      id = R.id.rv_classic_map_list;
      RecyclerView rvClassicMapList = rootView.findViewById(id);
      if (rvClassicMapList == null) {
        break missingId;
      }

      id = R.id.rv_classic_map_types;
      RecyclerView rvClassicMapTypes = rootView.findViewById(id);
      if (rvClassicMapTypes == null) {
        break missingId;
      }

      id = R.id.tv_classic_map_detail_title;
      TextView tvClassicMapDetailTitle = rootView.findViewById(id);
      if (tvClassicMapDetailTitle == null) {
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

      // Reached only when all lookups returned non-null; the root is cast again for the private
      // rootView field.
      return new ActivityClassicMapBinding((FrameLayout) rootView, classicMapDetailDialog,
          classicMapDetailListDialog, etClassicMap, flClassicMap, flClassicMapGray,
          ivClassicMapBack, ivVoice, llClassicMapEmpty, navDialogCustomVp, rvClassicMapLabelList,
          rvClassicMapList, rvClassicMapTypes, tvClassicMapDetailTitle, tvDialogClassicMapDetailBtn,
          tvDialogClassicMapDetailSubTitle, tvDialogClassicMapDetailTitle, tvDialogNavPicture,
          tvDialogNavRadio, tvDialogNavVideo, tvDialogNavVr);
    }
    // Reached only through a break. The resource name, such as net.quamebex.glznqzd:id/iv_voice,
    // lets the message name the view, and throwing means no partly filled binding is ever
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates out of bind and both inflate overloads unchanged, so a layout
    // lacking any of these ids fails at inflate time rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
