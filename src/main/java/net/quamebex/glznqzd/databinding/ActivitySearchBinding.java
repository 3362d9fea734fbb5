package net.quamebex.glznqzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.melvono.base.myview.text.EditTextWithDel;
import net.quamebex.glznqzd.R;

/**
 * Binds R.layout.activity_search. Its root is a ConstraintLayout, so getRoot and the cast in bind
 * use that type.
 */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditTextWithDel etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llNull;

  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final TextView tvSearchTitle;

  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull EditTextWithDel etSearch,
      @NonNull ImageView ivBack, @NonNull ImageView ivSearch, @NonNull LinearLayout llNull,
      @NonNull LinearLayout llTitleBar, @NonNull RecyclerView rvSearch,
      @NonNull TextView tvSearchTitle) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.llNull = llNull;
    this.llTitleBar = llTitleBar;
    this.rvSearch = rvSearch;
    this.tvSearchTitle = tvSearchTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate the layout for this binding from the given {@code layoutInflater} without a parent.
   * @param layoutInflater the {@code LayoutInflater} from which {@code inflate} needs to be called.
   * @return An instance of ActivitySearchBinding for the inflated layout.
   */
  public static ActivitySearchBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate the layout for this binding from the given {@code layoutInflater}.
   * @param layoutInflater the {@code LayoutInflater} from which {@code inflate} needs to be called.
   * @param parent an optional parent {@code ViewGroup} used only for extracting the {@code LayoutParams} for the inflated layout.
   * If {@code parent} is not null and {@code attachToParent} is {@code false}, {@code parent} will not be modified.
   * @param attachToParent whether each inflated layout should be attached to the {@code parent} ViewGroup.
   * @return An instance of ActivitySearchBinding for the inflated layout.
   */
  public static ActivitySearchBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent. parent only
    // supplies LayoutParams for it.
    View root = layoutInflater.inflate(R.layout.activity_search, parent, false);
    // Attaching needs a non-null parent. Calling with attachToParent true and a null parent throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind the {@code rootView} into an instance of ActivitySearchBinding.
   * @param rootView the root {@code View} for the layout being bound.
   * @return An instance of ActivitySearchBinding bound to {@code rootView}.
   */
  public static ActivitySearchBinding bind(View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // id always holds the id of the lookup in progress. Breaking out on a null result lets the
    // code after the block report exactly that view.
    missingId: {
      id = R.id.et_search;
      EditTextWithDel etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_null;
      // findViewById is generic, so the declared type is checked on assignment. A view of another
      // class here throws ClassCastException.
      LinearLayout llNull = rootView.findViewById(id);
      if (llNull == null) {
        break missingId;
      }

      id = R.id.ll_title_bar;
      LinearLayout llTitleBar = rootView.findViewById(id);
      if (llTitleBar == null) {
        break missingId;
      }

      id = R.id.rv_search;
      RecyclerView rvSearch = rootView.findViewById(id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.tv_search_title;
      TextView tvSearchTitle = rootView.findViewById(id);
      if (tvSearchTitle == null) {
        break missingId;
      }

      // The cast must match the layout's root type. Changing that root to anything but a
      // ConstraintLayout makes this throw ClassCastException.
      return new ActivitySearchBinding((ConstraintLayout) rootView, etSearch, ivBack, ivSearch,
          llNull, llTitleBar, rvSearch, tvSearchTitle);
    }
    // Converts the id to its "package:type/name" resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
