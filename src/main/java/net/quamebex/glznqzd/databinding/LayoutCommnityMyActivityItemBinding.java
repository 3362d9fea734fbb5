/*
 * Holds direct references to the twelve child views of one inflated item, so an adapter can fill
 * an item without searching the view tree each time. Callers either inflate the layout through
 * inflate, which hands the new root on to bind, or pass an already inflated root straight to bind.
 * bind finds each child in turn, stops at the first one that is absent, and builds the object
 * through the private constructor. The object holds nothing beyond these final references.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

/**
 * Binds layout_commnity_my_activity_item, one of the user's circles in MyCommunityActivityAdapter.
 */
public final class LayoutCommnityMyActivityItemBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so a root of any other type fails with
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLay;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvBlockItem;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final CardView cvPic1;

  @NonNull
  public final CardView cvPic2;

  @NonNull
  public final CardView cvPic3;

  @NonNull
  public final ImageView ivPic1;

  @NonNull
  public final ImageView ivPic2;

  @NonNull
  public final ImageView ivPic3;

  private LayoutCommnityMyActivityItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLay, @NonNull TextView tvTitle, @NonNull TextView tvContent, @NonNull TextView tvNum, @NonNull TextView tvBlockItem, @NonNull ImageView ivAvatar, @NonNull CardView cvPic1, @NonNull CardView cvPic2, @NonNull CardView cvPic3, @NonNull ImageView ivPic1, @NonNull ImageView ivPic2, @NonNull ImageView ivPic3) {
    this.rootView = rootView;
    this.llLay = llLay;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.tvNum = tvNum;
    this.tvBlockItem = tvBlockItem;
    this.ivAvatar = ivAvatar;
    this.cvPic1 = cvPic1;
    this.cvPic2 = cvPic2;
    this.cvPic3 = cvPic3;
    this.ivPic1 = ivPic1;
    this.ivPic2 = ivPic2;
    this.ivPic3 = ivPic3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommnityMyActivityItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes have no container to be resolved
    // against, so this form suits views that are not placed in a list or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommnityMyActivityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation always passes false and attaches by hand afterwards, so a given parent still
    // supplies layout params while the attach is decided here. parent must be non-null whenever
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_commnity_my_activity_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommnityMyActivityItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup. When a lookup returns null and breaks out of the
    // block, id still names the view that was absent, and the first absent view in this order is
    // the one reported.
    missingId: {
      id = R.id.ll_lay;
      LinearLayout llLay = rootView.findViewById(id);
      if (llLay == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_block_item;
      TextView tvBlockItem = rootView.findViewById(id);
      if (tvBlockItem == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.cv_pic1;
      CardView cvPic1 = rootView.findViewById(id);
      if (cvPic1 == null) {
        break missingId;
      }

      id = R.id.cv_pic2;
      CardView cvPic2 = rootView.findViewById(id);
      if (cvPic2 == null) {
        break missingId;
      }

      id = R.id.cv_pic3;
      CardView cvPic3 = rootView.findViewById(id);
      if (cvPic3 == null) {
        break missingId;
      }

      id = R.id.iv_pic1;
      ImageView ivPic1 = rootView.findViewById(id);
      if (ivPic1 == null) {
        break missingId;
      }

      id = R.id.iv_pic2;
      ImageView ivPic2 = rootView.findViewById(id);
      if (ivPic2 == null) {
        break missingId;
      }

      id = R.id.iv_pic3;
      ImageView ivPic3 = rootView.findViewById(id);
      if (ivPic3 == null) {
        break missingId;
      }

      return new LayoutCommnityMyActivityItemBinding((LinearLayout) rootView, llLay, tvTitle, tvContent, tvNum, tvBlockItem, ivAvatar, cvPic1, cvPic2, cvPic3, ivPic1, ivPic2, ivPic3);
    }
    // Worked case: if tv_num is absent, id holds R.id.tv_num at the break. getResourceName then
    // gives a name of the form package:id/tv_num, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
