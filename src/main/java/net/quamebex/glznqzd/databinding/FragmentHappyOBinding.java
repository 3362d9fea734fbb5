/*
 * Builds a holder of typed references to the views in the fragment_happy_o layout, so callers
 * reach them without repeated lookups. Either inflate overload creates the view tree from that
 * layout and passes its root to bind. bind looks up eighteen child views by id, stops at the first
 * one that is absent, and hands them all, with the root cast to MyScrollView, to the private
 * constructor. After that the instance holds fixed references, and getRoot returns the scroll view
 * that the caller places in the UI.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.MyScrollView;
import net.melvono.base.myview.recycleview.MyRecycleView;
import net.quamebex.glznqzd.R;

public final class FragmentHappyOBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, whose return type narrows ViewBinding's
   * View to MyScrollView.
   */
  @NonNull
  private final MyScrollView rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llIsLogin;

  @NonNull
  public final LinearLayout llOpen;

  @NonNull
  public final RecyclerView rvCommunityActivity;

  @NonNull
  public final RecyclerView rvHappyAdvice;

  @NonNull
  public final RecyclerView rvHappyHelp;

  /**
   * rvServices and rvTopCards are typed MyRecycleView while the other three lists are plain
   * RecyclerView, so the layout must declare those classes for these ids or the lookup in bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final MyRecycleView rvServices;

  @NonNull
  public final MyRecycleView rvTopCards;

  @NonNull
  public final TextView tvActivityMore;

  @NonNull
  public final TextView tvAdvice;

  @NonNull
  public final TextView tvAdviceMore;

  @NonNull
  public final TextView tvChangeCommunity;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvHelpMore;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvOpen;

  /**
   * The constructor only stores references; every null check happens in bind, its only caller.
   */
  private FragmentHappyOBinding(@NonNull MyScrollView rootView, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout llIsLogin, @NonNull LinearLayout llOpen,
      @NonNull RecyclerView rvCommunityActivity, @NonNull RecyclerView rvHappyAdvice,
      @NonNull RecyclerView rvHappyHelp, @NonNull MyRecycleView rvServices,
      @NonNull MyRecycleView rvTopCards, @NonNull TextView tvActivityMore,
      @NonNull TextView tvAdvice, @NonNull TextView tvAdviceMore,
      @NonNull TextView tvChangeCommunity, @NonNull TextView tvHelp, @NonNull TextView tvHelpMore,
      @NonNull TextView tvLogin, @NonNull TextView tvName, @NonNull TextView tvName2,
      @NonNull TextView tvOpen) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.llIsLogin = llIsLogin;
    this.llOpen = llOpen;
    this.rvCommunityActivity = rvCommunityActivity;
    this.rvHappyAdvice = rvHappyAdvice;
    this.rvHappyHelp = rvHappyHelp;
    this.rvServices = rvServices;
    this.rvTopCards = rvTopCards;
    this.tvActivityMore = tvActivityMore;
    this.tvAdvice = tvAdvice;
    this.tvAdviceMore = tvAdviceMore;
    this.tvChangeCommunity = tvChangeCommunity;
    this.tvHelp = tvHelp;
    this.tvHelpMore = tvHelpMore;
    this.tvLogin = tvLogin;
    this.tvName = tvName;
    this.tvName2 = tvName2;
    this.tvOpen = tvOpen;
  }

  @Override
  @NonNull
  public MyScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout_ attributes get no LayoutParams from a container and
   * nothing is attached, so the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static FragmentHappyOBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed with attach false so that LayoutInflater builds the root's LayoutParams
   * from it, and attaching happens through addView only when asked; with attachToParent true the
   * parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static FragmentHappyOBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_happy_o, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root already added to parent stays attached.
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, and lookups run in a fixed order, so only
   * the first missing view is reported: with iv_avatar present and ll_is_login absent, id holds
   * R.id.ll_is_login when the break runs. A view found under an id but of another class fails with
   * ClassCastException at its assignment, not with the exception below.
   */
  @NonNull
  public static FragmentHappyOBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Each failed lookup leaves this labeled block through a single break and lands on the one
    // error path after it; reaching the return means all eighteen views were found.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_is_login;
      LinearLayout llIsLogin = rootView.findViewById(id);
      if (llIsLogin == null) {
        break missingId;
      }

      id = R.id.ll_open;
      LinearLayout llOpen = rootView.findViewById(id);
      if (llOpen == null) {
        break missingId;
      }

      id = R.id.rv_community_activity;
      RecyclerView rvCommunityActivity = rootView.findViewById(id);
      if (rvCommunityActivity == null) {
        break missingId;
      }

      id = R.id.rv_happy_advice;
      RecyclerView rvHappyAdvice = rootView.findViewById(id);
      if (rvHappyAdvice == null) {
        break missingId;
      }

      id = R.id.rv_happy_help;
      RecyclerView rvHappyHelp = rootView.findViewById(id);
      if (rvHappyHelp == null) {
        break missingId;
      }

      id = R.id.rv_services;
      MyRecycleView rvServices = rootView.findViewById(id);
      if (rvServices == null) {
        break missingId;
      }

      id = R.id.rv_top_cards;
      MyRecycleView rvTopCards = rootView.findViewById(id);
      if (rvTopCards == null) {
        break missingId;
      }

      id = R.id.tv_activity_more;
      TextView tvActivityMore = rootView.findViewById(id);
      if (tvActivityMore == null) {
        break missingId;
      }

      id = R.id.tv_advice;
      TextView tvAdvice = rootView.findViewById(id);
      if (tvAdvice == null) {
        break missingId;
      }

      id = R.id.tv_advice_more;
      TextView tvAdviceMore = rootView.findViewById(id);
      if (tvAdviceMore == null) {
        break missingId;
      }

      id = R.id.tv_change_community;
      TextView tvChangeCommunity = rootView.findViewById(id);
      if (tvChangeCommunity == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = rootView.findViewById(id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_help_more;
      TextView tvHelpMore = rootView.findViewById(id);
      if (tvHelpMore == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name2;
      TextView tvName2 = rootView.findViewById(id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = rootView.findViewById(id);
      if (tvOpen == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a MyScrollView; any other type throws
      // ClassCastException here, after every child was already found.
      return new FragmentHappyOBinding((MyScrollView) rootView, ivAvatar, llIsLogin, llOpen,
          rvCommunityActivity, rvHappyAdvice, rvHappyHelp, rvServices, rvTopCards, tvActivityMore,
          tvAdvice, tvAdviceMore, tvChangeCommunity, tvHelp, tvHelpMore, tvLogin, tvName, tvName2,
          tvOpen);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the layout id rather than an integer; an id unknown to these resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
