/*
 * Turns an Enter key press in the SearchView's entry field into a search, reading and writing that
 * view's fields directly. The search runs at once if the right-hand center panel is already
 * visible. Otherwise the panel is first revealed with a slide animation, and
 * SearchAnimationEndListener takes over when it ends.
 */
package app.viewer.controls;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.modules.SearchView;
import com.mivabex.uiextensions.utils.AppUtil;
import com.mivabex.uiextensions.utils.DataAnalyticsListener;

public class SearchKeyListener implements View.OnKeyListener {
    public final SearchView searchView;

    public SearchKeyListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is acted on, so one press starts one search even though down and up both
        // arrive; Enter key-up and every other key fall through to return false.
        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            // When this check is true, Enter is consumed without reading the text or searching.
            if (SearchView.Jlllllllllllll11iiiJlllllllllllll(this.searchView)) {
                return true;
            }

            // The text is stored before the emptiness check, so whitespace-only input still
            // replaces the previous mSearch_content.
            this.searchView.mSearch_content = this.searchView.mTop_et_content.getText().toString();
            AppUtil.dismissInputSoft(this.searchView.mTop_et_content);
            // Input such as "   " consumes the key without searching, though the soft keyboard is
            // already dismissed.
            if (null == this.searchView.mSearch_content || "".equals(this.searchView.mSearch_content.trim())) {
                return true;
            }

            if (View.VISIBLE == this.searchView.mRd_search_ll_bottom.getVisibility()) {
                this.searchView.mRd_search_ll_bottom.setVisibility(View.GONE);
                this.searchView.mBottom_ll_shadow.setVisibility(View.GONE);
            }

            SearchView.iillllllliJlllllli(this.searchView).i1llllllllllllliJllllllJ(this.searchView.mSearch_content);

            // Clearing mIsCancel before searching from index 0 lets a new search run after an
            // earlier one was cancelled.
            if (View.VISIBLE == this.searchView.mViewCenterRight.getVisibility()) {
                this.searchView.mIsCancel = false;
                this.searchView.searchText(this.searchView.mSearch_content, 0);
            } else {
                this.searchView.mRd_search_ll_center.setBackgroundResource(R.color.ux_color_mask_background);
                this.searchView.mViewCenterLeft.setVisibility(View.VISIBLE);
                this.searchView.mViewCenterLeft.setClickable(false);
                this.searchView.mViewCenterRight.setVisibility(View.VISIBLE);

                Animation animation = AnimationUtils.loadAnimation(
                        this.searchView.mContext, R.anim.view_anim_rtol_show);
                // The listener gets this object rather than the view, and reaches the view through
                // its searchView field; the slide starts after a 300 ms offset.
                animation.setAnimationListener(new SearchAnimationEndListener(this));
                animation.setStartOffset(300);
                this.searchView.mViewCenterRight.startAnimation(animation);
            }

            // Skipped when no analytics listener is registered, so the null check avoids a
            // NullPointerException.
            if (null != DataAnalyticsListener.getOnFunctionClickListener()) {
                DataAnalyticsListener.getOnFunctionClickListener().startSearch();
            }

            return true;
        }
        return false;
    }
}
