/*
 * Binds the fragment_new_mine2 layout's avatar, setting, two top items, login area, list and text
 * views to typed final fields of a LinearLayout-rooted binding. The inflate overloads create the
 * view tree and pass its root to bind, and bind can also be used alone on an existing root. bind
 * checks the fourteen child ids one after another and constructs the binding only when all of them
 * resolve. Otherwise it throws a NullPointerException carrying the first missing resource name.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.recycleview.MyRecycleView;
import net.quamebex.glznqzd.R;

public final class FragmentNewMine2Binding implements ViewBinding {
  /**
   * Top view of the layout; the cast in bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivChangeCommunity;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivTopItem1;

  @NonNull
  public final ImageView ivTopItem2;

  @NonNull
  public final LinearLayout llIsLogin;

  /**
   * Typed as ConstraintLayout, and bind assigns findViewById's generic result to it. A view of
   * another type under ll_top_item1 raises a ClassCastException there.
   */
  @NonNull
  public final ConstraintLayout llTopItem1;

  @NonNull
  public final ConstraintLayout llTopItem2;

  @NonNull
  public final MyRecycleView rvMine;

  @NonNull
  public final TextView tvCommunitySubTitle;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTopItem1;

  @NonNull
  public final TextView tvTopItem2;

  /**
   * Only bind calls this, after confirming that each argument is non-null.
   */
  private FragmentNewMine2Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivChangeCommunity, @NonNull ImageView ivSetting,
      @NonNull ImageView ivTopItem1, @NonNull ImageView ivTopItem2,
      @NonNull LinearLayout llIsLogin, @NonNull ConstraintLayout llTopItem1,
      @NonNull ConstraintLayout llTopItem2, @NonNull MyRecycleView rvMine,
      @NonNull TextView tvCommunitySubTitle, @NonNull TextView tvLogin, @NonNull TextView tvName,
      @NonNull TextView tvTopItem1, @NonNull TextView tvTopItem2) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivChangeCommunity = ivChangeCommunity;
    this.ivSetting = ivSetting;
    this.ivTopItem1 = ivTopItem1;
    this.ivTopItem2 = ivTopItem2;
    this.llIsLogin = llIsLogin;
    this.llTopItem1 = llTopItem1;
    this.llTopItem2 = llTopItem2;
    this.rvMine = rvMine;
    this.tvCommunitySubTitle = tvCommunitySubTitle;
    this.tvLogin = tvLogin;
    this.tvName = tvName;
    this.tvTopItem1 = tvTopItem1;
    this.tvTopItem2 = tvTopItem2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewMine2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewMine2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only uses parent for the root's layout params and
    // returns the inflated root itself. Attachment happens manually afterwards, and it requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_mine2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewMine2Binding bind(@NonNull View rootView) {
    // Records the id of the current lookup; the error path after the block reads it to name the
    // missing view.
    int id;
    // Any null lookup leaves this block early and skips the constructor. Lookups run in a fixed
    // order, so with both iv_setting and tv_name absent, only iv_setting is reported.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_change_community;
      ImageView ivChangeCommunity = rootView.findViewById(id);
      if (ivChangeCommunity == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_top_item1;
      ImageView ivTopItem1 = rootView.findViewById(id);
      if (ivTopItem1 == null) {
        break missingId;
      }

      id = R.id.iv_top_item2;
      ImageView ivTopItem2 = rootView.findViewById(id);
      if (ivTopItem2 == null) {
        break missingId;
      }

      id = R.id.ll_is_login;
      LinearLayout llIsLogin = rootView.findViewById(id);
      if (llIsLogin == null) {
        break missingId;
      }

      id = R.id.ll_top_item1;
      ConstraintLayout llTopItem1 = rootView.findViewById(id);
      if (llTopItem1 == null) {
        break missingId;
      }

      id = R.id.ll_top_item2;
      ConstraintLayout llTopItem2 = rootView.findViewById(id);
      if (llTopItem2 == null) {
        break missingId;
      }

      id = R.id.rv_mine;
      MyRecycleView rvMine = rootView.findViewById(id);
      if (rvMine == null) {
        break missingId;
      }

      id = R.id.tv_community_sub_title;
      TextView tvCommunitySubTitle = rootView.findViewById(id);
      if (tvCommunitySubTitle == null) {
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

      id = R.id.tv_top_item1;
      TextView tvTopItem1 = rootView.findViewById(id);
      if (tvTopItem1 == null) {
        break missingId;
      }

      id = R.id.tv_top_item2;
      TextView tvTopItem2 = rootView.findViewById(id);
      if (tvTopItem2 == null) {
        break missingId;
      }

      // The root is not found by id but cast directly, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentNewMine2Binding((LinearLayout) rootView, ivAvatar, ivChangeCommunity,
          ivSetting, ivTopItem1, ivTopItem2, llIsLogin, llTopItem1, llTopItem2, rvMine,
          tvCommunitySubTitle, tvLogin, tvName, tvTopItem1, tvTopItem2);
    }
    // Only reachable after a break; getResourceName gives the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
