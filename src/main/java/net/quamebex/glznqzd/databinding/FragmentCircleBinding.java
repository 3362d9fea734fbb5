/*
 * Binds the fragment_circle layout to a holder with its root LinearLayout, a MyTabLayout, a
 * CustomViewPager, an image view and a text view. Either inflate overload inflates the layout and
 * passes the root to bind. bind resolves circle_tabs, circle_viewPager, iv_search and tv_search in
 * that order and constructs the holder only if all four exist. The first one absent is reported by
 * resource name in a NullPointerException.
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

import net.melvono.base.myview.CustomViewPager;
import net.melvono.base.myview.MyTabLayout;
import net.quamebex.glznqzd.R;

public final class FragmentCircleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in the constructor from a lookup that bind has already checked, so it is non-null for
   * as long as the holder exists.
   */
  @NonNull
  public final MyTabLayout circleTabs;

  @NonNull
  public final CustomViewPager circleViewPager;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final TextView tvSearch;

  private FragmentCircleBinding(@NonNull LinearLayout rootView, @NonNull MyTabLayout circleTabs,
      @NonNull CustomViewPager circleViewPager, @NonNull ImageView ivSearch,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.circleTabs = circleTabs;
    this.circleViewPager = circleViewPager;
    this.ivSearch = ivSearch;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and attaching afterwards keeps the returned root equal to the
    // layout's own root view rather than the parent.
    View root = inflater.inflate(R.layout.fragment_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCircleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.circle_tabs;
      MyTabLayout circleTabs = rootView.findViewById(id);
      if (circleTabs == null) {
        break missingId;
      }

      // This lookup is reached only after circle_tabs was found; if this id is absent the message
      // names circle_viewPager even when iv_search and tv_search are also missing.
      id = R.id.circle_viewPager;
      CustomViewPager circleViewPager = rootView.findViewById(id);
      if (circleViewPager == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      return new FragmentCircleBinding((LinearLayout) rootView, circleTabs, circleViewPager,
          ivSearch, tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
