/*
 * Binds the fragment_new_mine layout's child views to typed final fields of a LinearLayout-rooted
 * binding. inflate builds the tree from the layout resource and hands the root to bind, and
 * callers can also bind an already inflated root. bind resolves fourteen ids in sequence and
 * constructs the binding only if each lookup returns a view. The first id that finds nothing ends
 * the search with a NullPointerException naming that resource. Here the change-community control
 * is bound as a TextView.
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

public final class FragmentNewMineBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivTopItem1;

  @NonNull
  public final ImageView ivTopItem2;

  @NonNull
  public final LinearLayout llIsLogin;

  /**
   * A ConstraintLayout despite the ll prefix; a mismatched view type under this id fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final ConstraintLayout llTopItem1;

  @NonNull
  public final ConstraintLayout llTopItem2;

  @NonNull
  public final MyRecycleView rvMine;

  /**
   * Bound as a TextView, so the view under tv_change_community must be a TextView or subclass.
   */
  @NonNull
  public final TextView tvChangeCommunity;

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
   * Private constructor; bind supplies every field only after checking each one for null.
   */
  private FragmentNewMineBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivSetting, @NonNull ImageView ivTopItem1, @NonNull ImageView ivTopItem2,
      @NonNull LinearLayout llIsLogin, @NonNull ConstraintLayout llTopItem1,
      @NonNull ConstraintLayout llTopItem2, @NonNull MyRecycleView rvMine,
      @NonNull TextView tvChangeCommunity, @NonNull TextView tvCommunitySubTitle,
      @NonNull TextView tvLogin, @NonNull TextView tvName, @NonNull TextView tvTopItem1,
      @NonNull TextView tvTopItem2) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivSetting = ivSetting;
    this.ivTopItem1 = ivTopItem1;
    this.ivTopItem2 = ivTopItem2;
    this.llIsLogin = llIsLogin;
    this.llTopItem1 = llTopItem1;
    this.llTopItem2 = llTopItem2;
    this.rvMine = rvMine;
    this.tvChangeCommunity = tvChangeCommunity;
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
  public static FragmentNewMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root, not parent. The
    // parent, if given, only shapes the layout params, and a true attachToParent with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_new_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewMineBinding bind(@NonNull View rootView) {
    // Always set just before each lookup, so after a break it identifies the view that was not
    // found.
    int id;
    // The labeled block lets every failed lookup jump straight to the error path, and only full
    // success reaches the return. For example, if only tv_login is absent, the nine lookups before
    // it succeed, id becomes R.id.tv_login, and the break skips the remaining three.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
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

      id = R.id.tv_change_community;
      TextView tvChangeCommunity = rootView.findViewById(id);
      if (tvChangeCommunity == null) {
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

      // Casting the root rather than searching for it means a root other than a LinearLayout
      // throws ClassCastException.
      return new FragmentNewMineBinding((LinearLayout) rootView, ivAvatar, ivSetting, ivTopItem1,
          ivTopItem2, llIsLogin, llTopItem1, llTopItem2, rvMine, tvChangeCommunity,
          tvCommunitySubTitle, tvLogin, tvName, tvTopItem1, tvTopItem2);
    }
    // Runs only after a break; it converts the id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
