/*
 * Ends the hide animation that SearchViewClickListener starts on the right center panel. When it
 * finishes, the center area loses its mask background, both center panels are hidden, and the
 * bottom bar and its shadow are shown again; the start and repeat callbacks do nothing.
 */
package app.viewer.controls;

import android.view.View;
import android.view.animation.Animation;

import com.mivabex.uiextensions.R;

public class SearchAnimationListener implements Animation.AnimationListener {
    public final SearchViewClickListener searchViewClickListener;

    public SearchAnimationListener(SearchViewClickListener searchViewClickListener) {
        this.searchViewClickListener = searchViewClickListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // These steps reverse what the result button sets up before its show animation.
        this.searchViewClickListener.searchView.mRd_search_ll_center.setBackgroundResource(R.color.ux_color_transparent);
        this.searchViewClickListener.searchView.mViewCenterLeft.setVisibility(View.GONE);
        this.searchViewClickListener.searchView.mViewCenterRight.setVisibility(View.GONE);
        this.searchViewClickListener.searchView.mRd_search_ll_bottom.setVisibility(View.VISIBLE);
        this.searchViewClickListener.searchView.mBottom_ll_shadow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
