package app.viewer.controls;

import android.view.animation.Animation;

/**
 * The result list has slid in again: its mask may now be tapped to hide it.
 */
public class ResultShowAnimationListener implements Animation.AnimationListener {
    public final SearchViewClickListener searchViewClickListener;

    public ResultShowAnimationListener(SearchViewClickListener searchViewClickListener) {
        this.searchViewClickListener = searchViewClickListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        searchViewClickListener.searchView.mViewCenterLeft.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        searchViewClickListener.searchView.mViewCenterLeft.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
