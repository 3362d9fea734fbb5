/*
 * Binds the fragment_news layout's search icon and text, title bar, tab strip and androidx
 * ViewPager to typed final fields. inflate builds the tree and delegates to bind, which can also
 * wrap a root inflated elsewhere. bind resolves the five child ids in a fixed order and constructs
 * the binding only if each is present. Otherwise it throws a NullPointerException naming the first
 * missing resource.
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
import androidx.viewpager.widget.ViewPager;

import net.melvono.base.myview.MyTabLayout;
import net.quamebex.glznqzd.R;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final MyTabLayout tabs;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final ViewPager viewPagerNews;

  /**
   * Private; bind calls it only after each view has been found.
   */
  private FragmentNewsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSearch,
      @NonNull LinearLayout llTitleBar, @NonNull MyTabLayout tabs, @NonNull TextView tvSearch,
      @NonNull ViewPager viewPagerNews) {
    this.rootView = rootView;
    this.ivSearch = ivSearch;
    this.llTitleBar = llTitleBar;
    this.tabs = tabs;
    this.tvSearch = tvSearch;
    this.viewPagerNews = viewPagerNews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, because attachToRoot is false. The manual addView
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // Stays equal to the last looked-up id, which the error path turns into a name.
    int id;
    // Any missing view breaks out before the constructor. If tabs is absent, for instance,
    // tv_search and viewPager_news are never looked up, and the message names tabs.
    missingId: {
      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_title_bar;
      LinearLayout llTitleBar = rootView.findViewById(id);
      if (llTitleBar == null) {
        break missingId;
      }

      id = R.id.tabs;
      MyTabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.viewPager_news;
      ViewPager viewPagerNews = rootView.findViewById(id);
      if (viewPagerNews == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new FragmentNewsBinding((LinearLayout) rootView, ivSearch, llTitleBar, tabs, tvSearch,
          viewPagerNews);
    }
    // Reached only after a break; getResourceName supplies the readable id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
