/*
 * Gives typed access to the views of the layout R.layout.activity_article_detail. Both inflate
 * overloads build the view tree from that layout and pass its root to bind, which looks up
 * eighteen child views by ID and keeps them in public final fields next to the root. bind stops at
 * the first ID it cannot find and throws, so an instance exists only when every field holds a real
 * view. Callers attach getRoot() and then reach the children through the fields.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.recycleview.MyRecycleView;
import net.quamebex.glznqzd.R;

public final class ActivityArticleDetailBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; its type comes from the cast in bind, not from a
   * lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final ImageView ivGood;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ImageView ivVr;

  @NonNull
  public final LinearLayout llCelebrities;

  @NonNull
  public final LinearLayout llRecommend;

  @NonNull
  public final RecyclerView rvCelebrities;

  /**
   * Declared as MyRecycleView, not RecyclerView, so the view with ID rv_label must be that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MyRecycleView rvLabel;

  @NonNull
  public final RecyclerView rvRecommend;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvIntros;

  @NonNull
  public final TextView tvNavigation;

  @NonNull
  public final TextView tvOpenTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webView;

  private ActivityArticleDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAudio,
      @NonNull ImageView ivBack, @NonNull ImageView ivBanner, @NonNull ImageView ivGood,
      @NonNull ImageView ivStar, @NonNull ImageView ivVideo, @NonNull ImageView ivVr,
      @NonNull LinearLayout llCelebrities, @NonNull LinearLayout llRecommend,
      @NonNull RecyclerView rvCelebrities, @NonNull MyRecycleView rvLabel,
      @NonNull RecyclerView rvRecommend, @NonNull TextView tvAddress, @NonNull TextView tvIntros,
      @NonNull TextView tvNavigation, @NonNull TextView tvOpenTime, @NonNull TextView tvTitle,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.ivAudio = ivAudio;
    this.ivBack = ivBack;
    this.ivBanner = ivBanner;
    this.ivGood = ivGood;
    this.ivStar = ivStar;
    this.ivVideo = ivVideo;
    this.ivVr = ivVr;
    this.llCelebrities = llCelebrities;
    this.llRecommend = llRecommend;
    this.rvCelebrities = rvCelebrities;
    this.rvLabel = rvLabel;
    this.rvRecommend = rvRecommend;
    this.tvAddress = tvAddress;
    this.tvIntros = tvIntros;
    this.tvNavigation = tvNavigation;
    this.tvOpenTime = tvOpenTime;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  /**
   * Returns the same view bind was given; every child field lies somewhere under it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout parameters on the layout's root element are not resolved
   * against any container.
   */
  @NonNull
  public static ActivityArticleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityArticleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters for the parent's type
    // while still returning the layout's own root; attaching by hand afterwards keeps that root,
    // not the parent, as the view handed to bind.
    View root = inflater.inflate(R.layout.activity_article_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView can be any view whose subtree holds all these IDs, whether it came from inflate or
   * from an existing hierarchy.
   */
  @NonNull
  public static ActivityArticleDetailBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; reaching the return
    // means every lookup succeeded.
    missingId: {
      id = R.id.iv_audio;
      // findViewById searches rootView and its descendants; the result is cast to ImageView, so a
      // view of another type under this ID throws ClassCastException instead of breaking.
      ImageView ivAudio = rootView.findViewById(id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_banner;
      ImageView ivBanner = rootView.findViewById(id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.iv_good;
      ImageView ivGood = rootView.findViewById(id);
      if (ivGood == null) {
        break missingId;
      }

      id = R.id.iv_star;
      ImageView ivStar = rootView.findViewById(id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = rootView.findViewById(id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.iv_vr;
      ImageView ivVr = rootView.findViewById(id);
      if (ivVr == null) {
        break missingId;
      }

      id = R.id.ll_celebrities;
      LinearLayout llCelebrities = rootView.findViewById(id);
      if (llCelebrities == null) {
        break missingId;
      }

      id = R.id.ll_recommend;
      LinearLayout llRecommend = rootView.findViewById(id);
      if (llRecommend == null) {
        break missingId;
      }

      id = R.id.rv_celebrities;
      RecyclerView rvCelebrities = rootView.findViewById(id);
      if (rvCelebrities == null) {
        break missingId;
      }

      id = R.id.rv_label;
      MyRecycleView rvLabel = rootView.findViewById(id);
      if (rvLabel == null) {
        break missingId;
      }

      id = R.id.rv_recommend;
      RecyclerView rvRecommend = rootView.findViewById(id);
      if (rvRecommend == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_intros;
      TextView tvIntros = rootView.findViewById(id);
      if (tvIntros == null) {
        break missingId;
      }

      id = R.id.tv_navigation;
      TextView tvNavigation = rootView.findViewById(id);
      if (tvNavigation == null) {
        break missingId;
      }

      id = R.id.tv_open_time;
      TextView tvOpenTime = rootView.findViewById(id);
      if (tvOpenTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout happens only after all children are found; a root
      // of another type throws ClassCastException here.
      return new ActivityArticleDetailBinding((ConstraintLayout) rootView, ivAudio, ivBack,
          ivBanner, ivGood, ivStar, ivVideo, ivVr, llCelebrities, llRecommend, rvCelebrities,
          rvLabel, rvRecommend, tvAddress, tvIntros, tvNavigation, tvOpenTime, tvTitle, webView);
    }
    // Example: if iv_audio is found but iv_back is not, id still holds R.id.iv_back,
    // getResourceName turns it into a "package:id/iv_back" string, and that name ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return of bind, and of both inflate
    // overloads that call it, true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
