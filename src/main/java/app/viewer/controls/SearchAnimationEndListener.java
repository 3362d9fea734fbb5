/*
 * When the animation ends, makes the search view's centre-left view clickable again, clears its
 * cancel flag, and searches its stored content with 0 as the second argument.
 */
package app.viewer.controls;

import android.view.animation.Animation;

import com.mivabex.uiextensions.modules.SearchView;

public class SearchAnimationEndListener implements Animation.AnimationListener {
    public final SearchKeyListener host;

    public SearchAnimationEndListener(SearchKeyListener host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.searchView.mViewCenterLeft.setClickable(true);
        SearchView searchView = host.searchView;
        // The cancel flag is cleared before searchText runs, so the new search starts without it
        // set.
        searchView.mIsCancel = false;
        searchView.searchText(searchView.mSearch_content, 0);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
