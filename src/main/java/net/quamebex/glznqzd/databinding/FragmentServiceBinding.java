/*
 * Gives typed access to the service layout's seven child views: two images, a title bar, two lists
 * and two text views. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks each child up by ID in a fixed order and builds the object only when every lookup
 * succeeds.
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

import net.melvono.base.myview.recycleview.MyRecycleView;
import net.quamebex.glznqzd.R;

public final class FragmentServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final MyRecycleView rvLeft;

  @NonNull
  public final MyRecycleView rvRight;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvState;

  /**
   * Private, so instances come only from bind, where all seven views have been verified non-null.
   */
  private FragmentServiceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBanner,
      @NonNull ImageView ivSearch, @NonNull LinearLayout llTitleBar, @NonNull MyRecycleView rvLeft,
      @NonNull MyRecycleView rvRight, @NonNull TextView tvSearch, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.ivSearch = ivSearch;
    this.llTitleBar = llTitleBar;
    this.rvLeft = rvLeft;
    this.rvRight = rvRight;
    this.tvSearch = tvSearch;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters for the
    // root from the parent. The attach itself is the separate addView below, so true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Lookups run in the order iv_banner, iv_search, ll_title_bar, rv_left, rv_right, tv_search,
    // tv_state. The first null ends the block with id set to that view's ID, and later views are
    // not looked up.
    missingId: {
      id = R.Id.iv_banner;
      ImageView ivBanner = rootView.findViewById(id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.Id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.Id.ll_title_bar;
      LinearLayout llTitleBar = rootView.findViewById(id);
      if (llTitleBar == null) {
        break missingId;
      }

      id = R.Id.rv_left;
      MyRecycleView rvLeft = rootView.findViewById(id);
      if (rvLeft == null) {
        break missingId;
      }

      id = R.Id.rv_right;
      MyRecycleView rvRight = rootView.findViewById(id);
      if (rvRight == null) {
        break missingId;
      }

      id = R.Id.tv_search;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.Id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      return new FragmentServiceBinding((LinearLayout) rootView, ivBanner, ivSearch, llTitleBar,
          rvLeft, rvRight, tvSearch, tvState);
    }
    // For example, if only tv_state is missing, the six earlier lookups succeed and the last one
    // breaks. The message then ends with the resource name of tv_state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
