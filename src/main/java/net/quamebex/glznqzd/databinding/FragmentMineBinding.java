/*
 * Binds the views of the fragment_mine layout to typed fields, so callers can reach them without
 * calling findViewById themselves. A caller either uses inflate, which inflates the layout and
 * passes its root to bind, or calls bind directly on a view already inflated from that layout.
 * bind looks up 31 child views by ID in a fixed order. Only when all of them are found does it
 * pass them, with the root cast to MyScrollView, to the private constructor. The first lookup that
 * returns null stops the search, and that view's ID is reported in the thrown
 * NullPointerException.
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

import net.melvono.base.myview.MyScrollView;
import net.quamebex.glznqzd.R;

/**
 * 实现 ViewBinding 的类，可简化从 XML 布局文件中引用视图的过程。
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * The root is not looked up by ID: it is the view given to bind, cast to MyScrollView. It stays
   * private and is exposed only through getRoot.
   */
  @NonNull
  private final MyScrollView rootView;

  @NonNull
  public final ConstraintLayout clInfo;

  @NonNull
  public final ConstraintLayout clWdjf;

  @NonNull
  public final ConstraintLayout clWdkq;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivWddz;

  @NonNull
  public final ImageView ivWdjf;

  @NonNull
  public final ImageView ivWdkq;

  @NonNull
  public final ImageView ivWdsc;

  @NonNull
  public final ImageView ivWdzj;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final LinearLayout llFwbd;

  @NonNull
  public final LinearLayout llGywm;

  @NonNull
  public final LinearLayout llJfkq;

  @NonNull
  public final LinearLayout llMjsq;

  @NonNull
  public final LinearLayout llQkhc;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final LinearLayout llWddd;

  @NonNull
  public final LinearLayout llWdssp;

  @NonNull
  public final LinearLayout llYjfk;

  @NonNull
  public final TextView tvCache;

  /**
   * Declared as ImageView, so the view with ID tv_edit must be an ImageView or a subclass of it.
   * Otherwise the assignment in bind throws ClassCastException instead of taking the missing-view
   * path.
   */
  @NonNull
  public final ImageView tvEdit;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvLoginOut;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvVertion;

  @NonNull
  public final TextView tvWdjfText;

  @NonNull
  public final TextView tvWdjfValue;

  @NonNull
  public final TextView tvWdkqText;

  @NonNull
  public final TextView tvWdkqValue;

  /**
   * Private, so instances come only from bind, and bind calls it only after every lookup has
   * returned non-null. Each public field is therefore set once, is never null, and cannot be
   * replaced afterwards.
   */
  private FragmentMineBinding(@NonNull MyScrollView rootView, @NonNull ConstraintLayout clInfo,
      @NonNull ConstraintLayout clWdjf, @NonNull ConstraintLayout clWdkq,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivWddz, @NonNull ImageView ivWdjf,
      @NonNull ImageView ivWdkq, @NonNull ImageView ivWdsc, @NonNull ImageView ivWdzj,
      @NonNull LinearLayout llAccount, @NonNull LinearLayout llBackground,
      @NonNull LinearLayout llFwbd, @NonNull LinearLayout llGywm, @NonNull LinearLayout llJfkq,
      @NonNull LinearLayout llMjsq, @NonNull LinearLayout llQkhc, @NonNull LinearLayout llUpdate,
      @NonNull LinearLayout llWddd, @NonNull LinearLayout llWdssp, @NonNull LinearLayout llYjfk,
      @NonNull TextView tvCache, @NonNull ImageView tvEdit, @NonNull TextView tvLogin,
      @NonNull TextView tvLoginOut, @NonNull TextView tvName, @NonNull TextView tvSign,
      @NonNull TextView tvVertion, @NonNull TextView tvWdjfText, @NonNull TextView tvWdjfValue,
      @NonNull TextView tvWdkqText, @NonNull TextView tvWdkqValue) {
    this.rootView = rootView;
    this.clInfo = clInfo;
    this.clWdjf = clWdjf;
    this.clWdkq = clWdkq;
    this.ivAvatar = ivAvatar;
    this.ivWddz = ivWddz;
    this.ivWdjf = ivWdjf;
    this.ivWdkq = ivWdkq;
    this.ivWdsc = ivWdsc;
    this.ivWdzj = ivWdzj;
    this.llAccount = llAccount;
    this.llBackground = llBackground;
    this.llFwbd = llFwbd;
    this.llGywm = llGywm;
    this.llJfkq = llJfkq;
    this.llMjsq = llMjsq;
    this.llQkhc = llQkhc;
    this.llUpdate = llUpdate;
    this.llWddd = llWddd;
    this.llWdssp = llWdssp;
    this.llYjfk = llYjfk;
    this.tvCache = tvCache;
    this.tvEdit = tvEdit;
    this.tvLogin = tvLogin;
    this.tvLoginOut = tvLoginOut;
    this.tvName = tvName;
    this.tvSign = tvSign;
    this.tvVertion = tvVertion;
    this.tvWdjfText = tvWdjfText;
    this.tvWdjfValue = tvWdjfValue;
    this.tvWdkqText = tvWdkqText;
    this.tvWdkqValue = tvWdkqValue;
  }

  /**
   * Returns the same object that was passed to bind, with the narrower MyScrollView type. Callers
   * use it as the fragment's content view.
   */
  @Override
  @NonNull
  public MyScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the result is detached. With no container, the inflater
   * cannot build layout parameters for the root, and the root's layout_ attributes are not
   * applied.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so the inflater returns the inflated root rather than the parent.
    // Passing the parent still lets the root get layout parameters that match the parent's type.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // Attaching happens here, not in the inflater. A true flag with a null parent fails at addView
    // with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the binding holds the same views that are now in the
    // parent's tree.
    return bind(root);
  }

  /**
   * rootView should be the root of a fragment_mine hierarchy. Lookups search rootView and all of
   * its descendants, so nested views with matching IDs are found at any depth.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed. The error path below needs that ID.
    int id;
    // Each break jumps past the return to the error path, so the block can only finish normally by
    // returning a complete binding.
    missingId: {
      // Lookups run in this order. If both tv_cache and tv_name are missing, only tv_cache is
      // reported, because the first null ends the search.
      id = R.id.cl_info;
      ConstraintLayout clInfo = rootView.findViewById(id);
      if (clInfo == null) {
        break missingId;
      }

      id = R.id.cl_wdjf;
      ConstraintLayout clWdjf = rootView.findViewById(id);
      if (clWdjf == null) {
        break missingId;
      }

      id = R.id.cl_wdkq;
      ConstraintLayout clWdkq = rootView.findViewById(id);
      if (clWdkq == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_wddz;
      ImageView ivWddz = rootView.findViewById(id);
      if (ivWddz == null) {
        break missingId;
      }

      id = R.id.iv_wdjf;
      ImageView ivWdjf = rootView.findViewById(id);
      if (ivWdjf == null) {
        break missingId;
      }

      id = R.id.iv_wdkq;
      ImageView ivWdkq = rootView.findViewById(id);
      if (ivWdkq == null) {
        break missingId;
      }

      id = R.id.iv_wdsc;
      ImageView ivWdsc = rootView.findViewById(id);
      if (ivWdsc == null) {
        break missingId;
      }

      id = R.id.iv_wdzj;
      ImageView ivWdzj = rootView.findViewById(id);
      if (ivWdzj == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = rootView.findViewById(id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_background;
      LinearLayout llBackground = rootView.findViewById(id);
      if (llBackground == null) {
        break missingId;
      }

      id = R.id.ll_fwbd;
      LinearLayout llFwbd = rootView.findViewById(id);
      if (llFwbd == null) {
        break missingId;
      }

      id = R.id.ll_gywm;
      LinearLayout llGywm = rootView.findViewById(id);
      if (llGywm == null) {
        break missingId;
      }

      id = R.id.ll_jfkq;
      LinearLayout llJfkq = rootView.findViewById(id);
      if (llJfkq == null) {
        break missingId;
      }

      id = R.id.ll_mjsq;
      LinearLayout llMjsq = rootView.findViewById(id);
      if (llMjsq == null) {
        break missingId;
      }

      id = R.id.ll_qkhc;
      LinearLayout llQkhc = rootView.findViewById(id);
      if (llQkhc == null) {
        break missingId;
      }

      id = R.id.ll_update;
      LinearLayout llUpdate = rootView.findViewById(id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.ll_wddd;
      LinearLayout llWddd = rootView.findViewById(id);
      if (llWddd == null) {
        break missingId;
      }

      id = R.id.ll_wdssp;
      LinearLayout llWdssp = rootView.findViewById(id);
      if (llWdssp == null) {
        break missingId;
      }

      id = R.id.ll_yjfk;
      LinearLayout llYjfk = rootView.findViewById(id);
      if (llYjfk == null) {
        break missingId;
      }

      id = R.id.tv_cache;
      TextView tvCache = rootView.findViewById(id);
      if (tvCache == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      ImageView tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_out;
      TextView tvLoginOut = rootView.findViewById(id);
      if (tvLoginOut == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = rootView.findViewById(id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tv_vertion;
      TextView tvVertion = rootView.findViewById(id);
      if (tvVertion == null) {
        break missingId;
      }

      id = R.id.tv_wdjf_text;
      TextView tvWdjfText = rootView.findViewById(id);
      if (tvWdjfText == null) {
        break missingId;
      }

      id = R.id.tv_wdjf_value;
      TextView tvWdjfValue = rootView.findViewById(id);
      if (tvWdjfValue == null) {
        break missingId;
      }

      id = R.id.tv_wdkq_text;
      TextView tvWdkqText = rootView.findViewById(id);
      if (tvWdkqText == null) {
        break missingId;
      }

      id = R.id.tv_wdkq_value;
      TextView tvWdkqValue = rootView.findViewById(id);
      if (tvWdkqValue == null) {
        break missingId;
      }

      // The cast runs only after all 31 lookups succeed. For example, a layout with every required
      // ID but a LinearLayout root passes the lookups and then throws ClassCastException here.
      return new FragmentMineBinding((MyScrollView) rootView, clInfo, clWdjf, clWdkq, ivAvatar,
          ivWddz, ivWdjf, ivWdkq, ivWdsc, ivWdzj, llAccount, llBackground, llFwbd, llGywm, llJfkq,
          llMjsq, llQkhc, llUpdate, llWddd, llWdssp, llYjfk, tvCache, tvEdit, tvLogin, tvLoginOut,
          tvName, tvSign, tvVertion, tvWdjfText, tvWdjfValue, tvWdkqText, tvWdkqValue);
    }
    // Turns the numeric ID into its resource name in package:type/entry form, for example
    // net.quamebex.glznqzd:id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers therefore get either a fully bound instance or this exception, never a partly filled
    // binding. concat appends the resource name to the fixed message prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
