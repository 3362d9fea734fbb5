/*
 * Holds typed references to the views of the fragment_classic layout so callers can reach them
 * without looking each one up. Either inflate overload builds the layout and hands its root to
 * bind. bind can also be called directly on a root inflated elsewhere; it finds every required
 * child by ID and passes them all to the private constructor. The root must be a SpringView, and
 * that one object is exposed both through getRoot and through svClassicSpring. If any required
 * view is absent, bind throws instead of returning a partly filled binding, so every public field
 * of an instance is non-null.
 */
package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import net.melvono.base.myview.CustomViewPager;
import net.melvono.base.myview.recycleview.DRecycleView;
import net.melvono.base.myview.springview.SpringView;
import net.quamebex.glznqzd.R;

public final class FragmentClassicBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy, kept private and returned by getRoot; bind casts its argument
   * to SpringView, so a root of another type fails with a ClassCastException.
   */
  @NonNull
  private final SpringView rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final CardView flClassic;

  @NonNull
  public final ImageView ivScreenBackground;

  @NonNull
  public final ImageView ivSoundAi;

  @NonNull
  public final ConstraintLayout llOneScreen;

  @NonNull
  public final CustomViewPager navCustomVp;

  @NonNull
  public final ConstraintLayout rlHumanityGuLou;

  @NonNull
  public final DRecycleView rvBestVisit;

  @NonNull
  public final RecyclerView rvCompilationBusiness;

  @NonNull
  public final RecyclerView rvDistrict;

  @NonNull
  public final RecyclerView rvHumanity;

  @NonNull
  public final RecyclerView rvMapTypes;

  @NonNull
  public final RecyclerView rvOneScreenBottom;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this field and getRoot refer
   * to the same SpringView instance.
   */
  @NonNull
  public final SpringView svClassicSpring;

  @NonNull
  public final TextView tvBestVisit;

  @NonNull
  public final TextView tvClassicGuLou;

  @NonNull
  public final TextView tvClassicMapDetailBtn;

  @NonNull
  public final TextView tvClassicMapDetailSubTitle;

  @NonNull
  public final TextView tvClassicMapDetailTitle;

  @NonNull
  public final TextView tvHumanityGuLou;

  @NonNull
  public final TextView tvNavPicture;

  @NonNull
  public final TextView tvNavRadio;

  @NonNull
  public final TextView tvNavVideo;

  @NonNull
  public final TextView tvNavVr;

  @NonNull
  public final TextView tvScreenSubTitle;

  @NonNull
  public final TextView tvScreenTitle;

  @NonNull
  public final ViewPager vpClassicRecommendStyle;

  /**
   * Private so instances come only from bind, which has already checked each argument for null; it
   * only stores the references.
   */
  private FragmentClassicBinding(@NonNull SpringView rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull CardView flClassic,
      @NonNull ImageView ivScreenBackground, @NonNull ImageView ivSoundAi,
      @NonNull ConstraintLayout llOneScreen, @NonNull CustomViewPager navCustomVp,
      @NonNull ConstraintLayout rlHumanityGuLou, @NonNull DRecycleView rvBestVisit,
      @NonNull RecyclerView rvCompilationBusiness, @NonNull RecyclerView rvDistrict,
      @NonNull RecyclerView rvHumanity, @NonNull RecyclerView rvMapTypes,
      @NonNull RecyclerView rvOneScreenBottom, @NonNull SpringView svClassicSpring,
      @NonNull TextView tvBestVisit, @NonNull TextView tvClassicGuLou,
      @NonNull TextView tvClassicMapDetailBtn, @NonNull TextView tvClassicMapDetailSubTitle,
      @NonNull TextView tvClassicMapDetailTitle, @NonNull TextView tvHumanityGuLou,
      @NonNull TextView tvNavPicture, @NonNull TextView tvNavRadio, @NonNull TextView tvNavVideo,
      @NonNull TextView tvNavVr, @NonNull TextView tvScreenSubTitle,
      @NonNull TextView tvScreenTitle, @NonNull ViewPager vpClassicRecommendStyle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.flClassic = flClassic;
    this.ivScreenBackground = ivScreenBackground;
    this.ivSoundAi = ivSoundAi;
    this.llOneScreen = llOneScreen;
    this.navCustomVp = navCustomVp;
    this.rlHumanityGuLou = rlHumanityGuLou;
    this.rvBestVisit = rvBestVisit;
    this.rvCompilationBusiness = rvCompilationBusiness;
    this.rvDistrict = rvDistrict;
    this.rvHumanity = rvHumanity;
    this.rvMapTypes = rvMapTypes;
    this.rvOneScreenBottom = rvOneScreenBottom;
    this.svClassicSpring = svClassicSpring;
    this.tvBestVisit = tvBestVisit;
    this.tvClassicGuLou = tvClassicGuLou;
    this.tvClassicMapDetailBtn = tvClassicMapDetailBtn;
    this.tvClassicMapDetailSubTitle = tvClassicMapDetailSubTitle;
    this.tvClassicMapDetailTitle = tvClassicMapDetailTitle;
    this.tvHumanityGuLou = tvHumanityGuLou;
    this.tvNavPicture = tvNavPicture;
    this.tvNavRadio = tvNavRadio;
    this.tvNavVideo = tvNavVideo;
    this.tvNavVr = tvNavVr;
    this.tvScreenSubTitle = tvScreenSubTitle;
    this.tvScreenTitle = tvScreenTitle;
    this.vpClassicRecommendStyle = vpClassicRecommendStyle;
  }

  /**
   * Returns the same SpringView that bind received, typed narrowly so callers need no cast.
   */
  @Override
  @NonNull
  public SpringView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so root layout attributes that need a container are
   * not applied; use the three-argument form when a parent is available.
   */
  @NonNull
  public static FragmentClassicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; when
   * false, parent may be null.
   */
  @NonNull
  public static FragmentClassicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build LayoutParams for the root
    // from that parent without adding it, so attachment happens only below and only when
    // requested.
    View root = inflater.inflate(R.layout.fragment_classic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView in a fixed order and stops at the first that is
   * missing; rootView must be a SpringView holding every listed ID.
   */
  @NonNull
  public static FragmentClassicBinding bind(@NonNull View rootView) {
    // Set before each findViewById so that, after a break, it still holds the ID of the view that
    // was not found.
    int id;
    // Labeled block used as a jump: any break skips to the error path after the block, while the
    // success path returns from inside it and never reaches that code.
    missingId: {
      // Example: if this first lookup returns null, the break leaves id equal to
      // R.id.appBarLayout, and the exception message ends with that ID's full name in
      // package:id/entry form.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      // findViewById returns null when neither the root nor any descendant carries the ID, which
      // is the only failure this check catches; a view of the wrong class fails on the implicit
      // cast instead.
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = rootView.findViewById(id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.fl_classic;
      CardView flClassic = rootView.findViewById(id);
      if (flClassic == null) {
        break missingId;
      }

      id = R.id.iv_screen_background;
      ImageView ivScreenBackground = rootView.findViewById(id);
      if (ivScreenBackground == null) {
        break missingId;
      }

      id = R.id.iv_sound_ai;
      ImageView ivSoundAi = rootView.findViewById(id);
      if (ivSoundAi == null) {
        break missingId;
      }

      id = R.id.ll_one_screen;
      ConstraintLayout llOneScreen = rootView.findViewById(id);
      if (llOneScreen == null) {
        break missingId;
      }

      id = R.id.nav_custom_vp;
      CustomViewPager navCustomVp = rootView.findViewById(id);
      if (navCustomVp == null) {
        break missingId;
      }

      id = R.id.rl_humanity_gu_lou;
      ConstraintLayout rlHumanityGuLou = rootView.findViewById(id);
      if (rlHumanityGuLou == null) {
        break missingId;
      }

      id = R.id.rv_best_visit;
      DRecycleView rvBestVisit = rootView.findViewById(id);
      if (rvBestVisit == null) {
        break missingId;
      }

      id = R.id.rv_compilation_business;
      RecyclerView rvCompilationBusiness = rootView.findViewById(id);
      if (rvCompilationBusiness == null) {
        break missingId;
      }

      id = R.id.rv_district;
      RecyclerView rvDistrict = rootView.findViewById(id);
      if (rvDistrict == null) {
        break missingId;
      }

      id = R.id.rv_humanity;
      RecyclerView rvHumanity = rootView.findViewById(id);
      if (rvHumanity == null) {
        break missingId;
      }

      id = R.id.rv_map_types;
      RecyclerView rvMapTypes = rootView.findViewById(id);
      if (rvMapTypes == null) {
        break missingId;
      }

      id = R.id.rv_one_screen_bottom;
      RecyclerView rvOneScreenBottom = rootView.findViewById(id);
      if (rvOneScreenBottom == null) {
        break missingId;
      }

      // The root itself is cast to SpringView, throwing ClassCastException for any other type;
      // since this follows the earlier lookups, a view missing among them is reported first.
      SpringView svClassicSpring = (SpringView) rootView;

      id = R.id.tv_best_visit;
      TextView tvBestVisit = rootView.findViewById(id);
      if (tvBestVisit == null) {
        break missingId;
      }

      id = R.id.tv_classic_gu_lou;
      TextView tvClassicGuLou = rootView.findViewById(id);
      if (tvClassicGuLou == null) {
        break missingId;
      }

      id = R.id.tv_classic_map_detail_btn;
      TextView tvClassicMapDetailBtn = rootView.findViewById(id);
      if (tvClassicMapDetailBtn == null) {
        break missingId;
      }

      id = R.id.tv_classic_map_detail_sub_title;
      TextView tvClassicMapDetailSubTitle = rootView.findViewById(id);
      if (tvClassicMapDetailSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_classic_map_detail_title;
      TextView tvClassicMapDetailTitle = rootView.findViewById(id);
      if (tvClassicMapDetailTitle == null) {
        break missingId;
      }

      id = R.id.tv_humanity_gu_lou;
      TextView tvHumanityGuLou = rootView.findViewById(id);
      if (tvHumanityGuLou == null) {
        break missingId;
      }

      id = R.id.tv_nav_picture;
      TextView tvNavPicture = rootView.findViewById(id);
      if (tvNavPicture == null) {
        break missingId;
      }

      id = R.id.tv_nav_radio;
      TextView tvNavRadio = rootView.findViewById(id);
      if (tvNavRadio == null) {
        break missingId;
      }

      id = R.id.tv_nav_video;
      TextView tvNavVideo = rootView.findViewById(id);
      if (tvNavVideo == null) {
        break missingId;
      }

      id = R.id.tv_nav_vr;
      TextView tvNavVr = rootView.findViewById(id);
      if (tvNavVr == null) {
        break missingId;
      }

      id = R.id.tv_screen_sub_title;
      TextView tvScreenSubTitle = rootView.findViewById(id);
      if (tvScreenSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_screen_title;
      TextView tvScreenTitle = rootView.findViewById(id);
      if (tvScreenTitle == null) {
        break missingId;
      }

      id = R.id.vp_classic_recommend_style;
      ViewPager vpClassicRecommendStyle = rootView.findViewById(id);
      if (vpClassicRecommendStyle == null) {
        break missingId;
      }

      // Reached only when every lookup in the block found its view, so the constructor receives no
      // null references.
      return new FragmentClassicBinding((SpringView) rootView, appBarLayout, coordinatorLayout,
          flClassic, ivScreenBackground, ivSoundAi, llOneScreen, navCustomVp, rlHumanityGuLou,
          rvBestVisit, rvCompilationBusiness, rvDistrict, rvHumanity, rvMapTypes, rvOneScreenBottom,
          svClassicSpring, tvBestVisit, tvClassicGuLou, tvClassicMapDetailBtn,
          tvClassicMapDetailSubTitle, tvClassicMapDetailTitle, tvHumanityGuLou, tvNavPicture,
          tvNavRadio, tvNavVideo, tvNavVr, tvScreenSubTitle, tvScreenTitle, vpClassicRecommendStyle);
    }
    // Runs only after a break; getResourceName turns the numeric id left by the failed lookup into
    // a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never hold a binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
