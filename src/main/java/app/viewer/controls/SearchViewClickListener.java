/*
 * Routes clicks from the search view's widgets by view id: clearing the query, cancelling, calling
 * searchPre or searchNext, and switching between the bottom bar and the center result panels.
 * Opening the panels changes visibility at once and then plays a show animation. Closing them
 * plays a hide animation and leaves the visibility changes to SearchAnimationListener when it
 * ends.
 */
package app.viewer.controls;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.modules.SearchView;
import com.mivabex.uiextensions.utils.AppUtil;

public class SearchViewClickListener implements View.OnClickListener {

        public final SearchView searchView;

        public SearchViewClickListener(SearchView sView) {
            this.searchView = sView;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.top_iv_clear) {
                this.searchView.mTop_et_content.setText("");
            } else if (view.getId() == R.id.top_bt_cancel) {
                this.searchView.cancel();
            } else if (view.getId() == R.id.rd_search_ll_top || view.getId() == R.id.rd_search_center_right) {
                // clicks on the top bar and the result list area are consumed without action
            } else if (view.getId() == R.id.rd_search_center_left) {
                // A click that SearchView judges a fast double click is ignored, so the hide
                // animation is not started twice.
                if (SearchView.isFastDoubleClick()) {
                    return;
                }
                // Hides the soft keyboard before the panels slide away.
                AppUtil.dismissInputSoft(this.searchView.mTop_et_content);
                Animation gotoContentAnim = AnimationUtils.loadAnimation(this.searchView.mContext, R.anim.view_anim_rtol_hide);
                gotoContentAnim.setAnimationListener(new SearchAnimationListener(this));
                gotoContentAnim.setStartOffset(0);
                this.searchView.mViewCenterRight.startAnimation(gotoContentAnim);
            } else if (view.getId() == R.id.bottom_iv_result) {
                // Visibility is switched before the animation starts so the panels are already
                // shown while they slide in; the end is handled by ResultShowAnimationListener.
                this.searchView.mRd_search_ll_bottom.setVisibility(View.GONE);
                this.searchView.mBottom_ll_shadow.setVisibility(View.GONE);
                this.searchView.mRd_search_ll_center.setBackgroundResource(R.color.ux_color_mask_background);
                this.searchView.mViewCenterLeft.setVisibility(View.VISIBLE);
                this.searchView.mViewCenterRight.setVisibility(View.VISIBLE);
                Animation gotoContentAnim = AnimationUtils.loadAnimation(this.searchView.mContext, R.anim.view_anim_rtol_show);
                gotoContentAnim.setAnimationListener(new ResultShowAnimationListener(this));
                gotoContentAnim.setStartOffset(0);
                this.searchView.mViewCenterRight.startAnimation(gotoContentAnim);
            } else if (view.getId() == R.id.bottom_iv_prev) {
                this.searchView.searchPre();
            } else if (view.getId() == R.id.bottom_iv_next) {
                this.searchView.searchNext();
            }

        }
    }
