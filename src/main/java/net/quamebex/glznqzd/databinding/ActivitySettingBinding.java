package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.quamebex.glznqzd.R;

/**
 * Binds R.layout.activity_setting. The root must be a LinearLayout, and the five rows and three
 * text views must all exist.
 */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llGywm;

  @NonNull
  public final LinearLayout llQkhc;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final LinearLayout llYjfk;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final TextView tvLoginOut;

  @NonNull
  public final TextView tvVersion;

  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAccount,
      @NonNull LinearLayout llGywm, @NonNull LinearLayout llQkhc, @NonNull LinearLayout llUpdate,
      @NonNull LinearLayout llYjfk, @NonNull TextView tvCache, @NonNull TextView tvLoginOut,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.llAccount = llAccount;
    this.llGywm = llGywm;
    this.llQkhc = llQkhc;
    this.llUpdate = llUpdate;
    this.llYjfk = llYjfk;
    this.tvCache = tvCache;
    this.tvLoginOut = tvLoginOut;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate the layout for this binding from the given {@code layoutInflater} without a parent.
   * @param layoutInflater the {@code LayoutInflater} from which {@code inflate} needs to be called.
   * @return An instance of ActivitySettingBinding for the inflated layout.
   */
  public static ActivitySettingBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate the layout for this binding from the given {@code layoutInflater}.
   * @param layoutInflater the {@code LayoutInflater} from which {@code inflate} needs to be called.
   * @param parent an optional parent {@code ViewGroup} used only for extracting the {@code LayoutParams} for the inflated layout.
   * If {@code parent} is not null and {@code attachToParent} is {@code false}, {@code parent} will not be modified.
   * @param attachToParent whether each inflated layout should be attached to the {@code parent} ViewGroup.
   * @return An instance of ActivitySettingBinding for the inflated layout.
   */
  public static ActivitySettingBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the call returns the inflated root itself. Any parent contributes
    // only LayoutParams.
    View root = layoutInflater.inflate(R.layout.activity_setting, parent, false);
    // Attaching requires a non-null parent. A null parent with attachToParent true throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind the {@code rootView} into an instance of ActivitySettingBinding.
   * @param rootView the root {@code View} for the layout being bound.
   * @return An instance of ActivitySettingBinding bound to {@code rootView}.
   */
  public static ActivitySettingBinding bind(View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // A null lookup exits this block with id left at that view's id. Lookup order decides which
    // missing view is reported when several are absent.
    missingId: {
      id = R.id.ll_account;
      LinearLayout llAccount = rootView.findViewById(id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_gywm;
      LinearLayout llGywm = rootView.findViewById(id);
      if (llGywm == null) {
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

      id = R.id.tv_login_out;
      TextView tvLoginOut = rootView.findViewById(id);
      if (tvLoginOut == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // Runs after all eight lookups succeed. A layout root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivitySettingBinding((LinearLayout) rootView, llAccount, llGywm, llQkhc,
          llUpdate, llYjfk, tvCache, tvLoginOut, tvVersion);
    }
    // Produces the "package:type/name" form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
