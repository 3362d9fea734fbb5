/*
 * Gives typed, non-null access to the views of the layout_dialog_article_item layout, whose root
 * is a LinearLayout. An instance comes either from inflate, which builds the view tree and passes
 * its root to bind, or from bind alone when the caller already holds an inflated root. bind looks
 * up each required child id in a fixed order, and it either builds the binding with every
 * reference filled in or throws on the first id it cannot find. Once built, the binding does not
 * change: all fields are final and point into that one view tree.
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

/**
 * Implements ViewBinding, so code that knows only the interface can still reach the root view
 * through getRoot.
 */
public final class LayoutDialogArticleItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is the same object as cvCompilationBusiness, because bind
   * casts the root into both.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by id: bind takes it from the root view cast to LinearLayout, so changes to its
   * visibility or children affect the whole item.
   */
  @NonNull
  public final LinearLayout cvCompilationBusiness;

  /**
   * This field and the next three ImageView fields, like every other child field, are set only
   * when findViewById found them, so none of them is null once the constructor runs.
   */
  @NonNull
  public final ImageView ivDialogArticlePictrue;

  @NonNull
  public final ImageView ivDialogArticleRadio;

  @NonNull
  public final ImageView ivDialogArticleVideo;

  @NonNull
  public final ImageView ivDialogArticleVr;

  /**
   * The four LinearLayout children are looked up by id under the root, unlike
   * cvCompilationBusiness, which is the root itself.
   */
  @NonNull
  public final LinearLayout llDialogArticlePictrue;

  @NonNull
  public final LinearLayout llDialogArticleRadio;

  @NonNull
  public final LinearLayout llDialogArticleVideo;

  @NonNull
  public final LinearLayout llDialogArticleVr;

  /**
   * The eleven TextView fields follow the same rule: bind throws before construction if any of
   * them is absent from the tree.
   */
  @NonNull
  public final TextView tvDialogArticlePictrueSubTitle;

  @NonNull
  public final TextView tvDialogArticlePictrueTitle;

  @NonNull
  public final TextView tvDialogArticleRadioLabelName;

  @NonNull
  public final TextView tvDialogArticleRadioNumber;

  @NonNull
  public final TextView tvDialogArticleRadioTime;

  @NonNull
  public final TextView tvDialogArticleRadioTitle;

  @NonNull
  public final TextView tvDialogArticleVideoNumber;

  @NonNull
  public final TextView tvDialogArticleVideoTime;

  @NonNull
  public final TextView tvDialogArticleVideoTitle;

  @NonNull
  public final TextView tvDialogArticleVrSubTitle;

  @NonNull
  public final TextView tvDialogArticleVrTitle;

  /**
   * Private, so the only way to get an instance is through bind, which passes only non-null views
   * from one tree.
   */
  private LayoutDialogArticleItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cvCompilationBusiness, @NonNull ImageView ivDialogArticlePictrue,
      @NonNull ImageView ivDialogArticleRadio, @NonNull ImageView ivDialogArticleVideo,
      @NonNull ImageView ivDialogArticleVr, @NonNull LinearLayout llDialogArticlePictrue,
      @NonNull LinearLayout llDialogArticleRadio, @NonNull LinearLayout llDialogArticleVideo,
      @NonNull LinearLayout llDialogArticleVr, @NonNull TextView tvDialogArticlePictrueSubTitle,
      @NonNull TextView tvDialogArticlePictrueTitle,
      @NonNull TextView tvDialogArticleRadioLabelName,
      @NonNull TextView tvDialogArticleRadioNumber, @NonNull TextView tvDialogArticleRadioTime,
      @NonNull TextView tvDialogArticleRadioTitle, @NonNull TextView tvDialogArticleVideoNumber,
      @NonNull TextView tvDialogArticleVideoTime, @NonNull TextView tvDialogArticleVideoTitle,
      @NonNull TextView tvDialogArticleVrSubTitle, @NonNull TextView tvDialogArticleVrTitle) {
    this.rootView = rootView;
    this.cvCompilationBusiness = cvCompilationBusiness;
    this.ivDialogArticlePictrue = ivDialogArticlePictrue;
    this.ivDialogArticleRadio = ivDialogArticleRadio;
    this.ivDialogArticleVideo = ivDialogArticleVideo;
    this.ivDialogArticleVr = ivDialogArticleVr;
    this.llDialogArticlePictrue = llDialogArticlePictrue;
    this.llDialogArticleRadio = llDialogArticleRadio;
    this.llDialogArticleVideo = llDialogArticleVideo;
    this.llDialogArticleVr = llDialogArticleVr;
    this.tvDialogArticlePictrueSubTitle = tvDialogArticlePictrueSubTitle;
    this.tvDialogArticlePictrueTitle = tvDialogArticlePictrueTitle;
    this.tvDialogArticleRadioLabelName = tvDialogArticleRadioLabelName;
    this.tvDialogArticleRadioNumber = tvDialogArticleRadioNumber;
    this.tvDialogArticleRadioTime = tvDialogArticleRadioTime;
    this.tvDialogArticleRadioTitle = tvDialogArticleRadioTitle;
    this.tvDialogArticleVideoNumber = tvDialogArticleVideoNumber;
    this.tvDialogArticleVideoTime = tvDialogArticleVideoTime;
    this.tvDialogArticleVideoTitle = tvDialogArticleVideoTitle;
    this.tvDialogArticleVrSubTitle = tvDialogArticleVrSubTitle;
    this.tvDialogArticleVrTitle = tvDialogArticleVrTitle;
  }

  /**
   * Returns the LinearLayout root rather than a plain View, so callers can add it to a parent or
   * use LinearLayout methods without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until someone
   * adds it to one.
   */
  @NonNull
  public static LayoutDialogArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; a null parent with true fails at
   * parent.addView with a NullPointerException.
   */
  @NonNull
  public static LayoutDialogArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout params.
    // Attaching happens separately below, which keeps the returned view as the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.layout_dialog_article_item, parent, false);
    // When attaching, the root is added as the last child of parent before the lookups in bind
    // run, so if bind then throws, the view stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout that holds every required id somewhere in its subtree;
   * findViewById searches the root and all of its descendants.
   */
  @NonNull
  public static LayoutDialogArticleItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs first, so a root of the wrong type is reported as a ClassCastException
      // rather than as a missing id.
      LinearLayout cvCompilationBusiness = (LinearLayout) rootView;

      // Lookups run in this order, and id always holds the one last tried. For example, if both
      // the radio image and the vr title are missing, only the radio image's name is reported.
      id = R.id.iv_dialog_article_pictrue;
      ImageView ivDialogArticlePictrue = rootView.findViewById(id);
      if (ivDialogArticlePictrue == null) {
        break missingId;
      }

      id = R.id.iv_dialog_article_radio;
      ImageView ivDialogArticleRadio = rootView.findViewById(id);
      if (ivDialogArticleRadio == null) {
        break missingId;
      }

      id = R.id.iv_dialog_article_video;
      ImageView ivDialogArticleVideo = rootView.findViewById(id);
      if (ivDialogArticleVideo == null) {
        break missingId;
      }

      id = R.id.iv_dialog_article_vr;
      ImageView ivDialogArticleVr = rootView.findViewById(id);
      if (ivDialogArticleVr == null) {
        break missingId;
      }

      id = R.id.ll_dialog_article_pictrue;
      LinearLayout llDialogArticlePictrue = rootView.findViewById(id);
      if (llDialogArticlePictrue == null) {
        break missingId;
      }

      id = R.id.ll_dialog_article_radio;
      LinearLayout llDialogArticleRadio = rootView.findViewById(id);
      if (llDialogArticleRadio == null) {
        break missingId;
      }

      id = R.id.ll_dialog_article_video;
      LinearLayout llDialogArticleVideo = rootView.findViewById(id);
      if (llDialogArticleVideo == null) {
        break missingId;
      }

      id = R.id.ll_dialog_article_vr;
      LinearLayout llDialogArticleVr = rootView.findViewById(id);
      if (llDialogArticleVr == null) {
        break missingId;
      }

      id = R.id.tv_dialog_article_pictrue_sub_title;
      TextView tvDialogArticlePictrueSubTitle = rootView.findViewById(id);
      if (tvDialogArticlePictrueSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_article_pictrue_title;
      TextView tvDialogArticlePictrueTitle = rootView.findViewById(id);
      if (tvDialogArticlePictrueTitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_article_radio_label_name;
      TextView tvDialogArticleRadioLabelName = rootView.findViewById(id);
      if (tvDialogArticleRadioLabelName == null) {
        break missingId;
      }

      id = R.id.tv_dialog_article_radio_number;
      TextView tvDialogArticleRadioNumber = rootView.findViewById(id);
      if (tvDialogArticleRadioNumber == null) {
        break missingId;
      }

      id = R.id.tv_dialog_article_radio_time;
      TextView tvDialogArticleRadioTime = rootView.findViewById(id);
      if (tvDialogArticleRadioTime == null) {
        break missingId;
      }

      id = R.id.tv_dialog_article_radio_title;
      TextView tvDialogArticleRadioTitle = rootView.findViewById(id);
      if (tvDialogArticleRadioTitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_article_video_number;
      TextView tvDialogArticleVideoNumber = rootView.findViewById(id);
      if (tvDialogArticleVideoNumber == null) {
        break missingId;
      }

      id = R.id.tv_dialog_article_video_time;
      TextView tvDialogArticleVideoTime = rootView.findViewById(id);
      if (tvDialogArticleVideoTime == null) {
        break missingId;
      }

      id = R.id.tv_dialog_article_video_title;
      TextView tvDialogArticleVideoTitle = rootView.findViewById(id);
      if (tvDialogArticleVideoTitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_article_vr_sub_title;
      TextView tvDialogArticleVrSubTitle = rootView.findViewById(id);
      if (tvDialogArticleVrSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_article_vr_title;
      TextView tvDialogArticleVrTitle = rootView.findViewById(id);
      if (tvDialogArticleVrTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is passed twice, once as the root and
      // once as cvCompilationBusiness.
      return new LayoutDialogArticleItemBinding((LinearLayout) rootView, cvCompilationBusiness,
          ivDialogArticlePictrue, ivDialogArticleRadio, ivDialogArticleVideo, ivDialogArticleVr,
          llDialogArticlePictrue, llDialogArticleRadio, llDialogArticleVideo, llDialogArticleVr,
          tvDialogArticlePictrueSubTitle, tvDialogArticlePictrueTitle, tvDialogArticleRadioLabelName,
          tvDialogArticleRadioNumber, tvDialogArticleRadioTime, tvDialogArticleRadioTitle,
          tvDialogArticleVideoNumber, tvDialogArticleVideoTime, tvDialogArticleVideoTitle,
          tvDialogArticleVrSubTitle, tvDialogArticleVrTitle);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name resolved above, which tells the caller which id the
    // layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
