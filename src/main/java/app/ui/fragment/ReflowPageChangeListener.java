/*
 * Logs the reflow pager's position each time a page is selected, together with the fragment's page
 * count. Scroll progress and scroll state callbacks are ignored.
 */
package app.ui.fragment;

import androidx.viewpager.widget.ViewPager;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.WebViewFragmentHorizontal;

/**
 * 重排阅读分页模式的翻页监听：记录当前页。
 */
public class ReflowPageChangeListener implements ViewPager.OnPageChangeListener {
    public final WebViewFragmentHorizontal fragment;

    public ReflowPageChangeListener(WebViewFragmentHorizontal fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so position 2 of ten pages logs as "reflow page 3/10".
        LogUtil.d(WebViewFragmentHorizontal.TAG8, "reflow page " + (position + 1) + "/" + fragment.getPageCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
