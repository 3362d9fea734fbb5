/*
 * When the attached animation ends, hides the two side views in the centre area, makes the centre
 * layout's background transparent, and shows the bottom bar with its shadow. Start and repeat
 * events do nothing.
 */
package app.viewer.controls;

import android.view.View;
import android.view.animation.Animation;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.modules.SearchView;

public class SearchViewAnimListener implements Animation.AnimationListener {
  public final SearchView searchView;

  public SearchViewAnimListener(SearchView searchView) {
    this.searchView = searchView;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    searchView.mViewCenterRight.setVisibility(View.GONE);
    searchView.mViewCenterLeft.setVisibility(View.GONE);
    searchView.mRd_search_ll_center.setBackgroundResource(R.color.ux_color_transparent);
    // The bottom bar and its shadow appear only after the animation has finished.
    searchView.mRd_search_ll_bottom.setVisibility(View.VISIBLE);
    searchView.mBottom_ll_shadow.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {}

  @Override
  public void onAnimationStart(Animation animation) {}
}
